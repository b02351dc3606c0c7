// Stand-in for the server API's FileConfiguration: a YAML file read with SnakeYAML, whose missing
// keys fall back to the defaults the plug-in's jar holds.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

import org.yaml.snakeyaml.DumperOptions;
import org.yaml.snakeyaml.Yaml;

/**
 * Reads YAML over the jar's defaults by dotted path. Unlike the server API, a file value of the
 * wrong type gives getInt 0 and getBoolean false instead of the default, save creates no missing
 * parent folders, and a non-string key such as 1 is never found.
 */
public class FileConfiguration {

	private final Map<String, Object> values;
	private final Map<String, Object> defaults;

	private FileConfiguration(Map<String, Object> values, Map<String, Object> defaults) {
		this.values = values;
		this.defaults = defaults;
	}

	/** Reads file (empty when it does not exist) over the defaults read from the stream, if any. */
	public static FileConfiguration load(File file, InputStream defaults) throws IOException {
		Map<String, Object> values = new LinkedHashMap<String, Object>();
		if (file.exists()) {
			try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
				values = read(reader);
			}
		}
		Map<String, Object> defaultValues = new LinkedHashMap<String, Object>();
		if (defaults != null) {
			try (Reader reader = new InputStreamReader(defaults, StandardCharsets.UTF_8)) {
				defaultValues = read(reader);
			}
		}
		return new FileConfiguration(values, defaultValues);
	}

	private static Map<String, Object> read(Reader reader) {
		Map<String, Object> map = new Yaml().load(reader);
		return map == null ? new LinkedHashMap<String, Object>() : map;
	}

	public Object get(String path) {
		Object value = find(values, path);
		return value != null ? value : find(defaults, path);
	}

	private static Object find(Map<String, Object> map, String path) {
		Object node = map;
		for (String key : path.split("\\.")) {
			if (!(node instanceof Map)) {
				return null;
			}
			node = ((Map<?, ?>) node).get(key);
		}
		return node;
	}

	public String getString(String path) {
		Object value = get(path);
		return value == null ? null : value.toString();
	}

	public int getInt(String path) {
		Object value = get(path);
		return value instanceof Number ? ((Number) value).intValue() : 0;
	}

	public boolean getBoolean(String path) {
		Object value = get(path);
		return value instanceof Boolean && (Boolean) value;
	}

	public void save(File file) throws IOException {
		DumperOptions options = new DumperOptions();
		options.setDefaultFlowStyle(DumperOptions.FlowStyle.BLOCK);
		try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
			new Yaml(options).dump(values, writer);
		}
	}
}
