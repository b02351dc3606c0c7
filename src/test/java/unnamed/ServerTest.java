package unnamed;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.Reader;
import java.io.Writer;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.io.TempDir;
import org.yaml.snakeyaml.Yaml;

import standin.StandInServer;

/**
 * Enables the plug-in as built in target/classes (its plugin.yml and config.yml as in the jar) on
 * the stand-in server, and plays console lines on it as the README lists them.
 */
abstract class ServerTest {

	/** A stone floor, Staff with every permission and alerts on, and Steve standing on the floor. */
	static final String WORLD = "fill -8 63 -8 8 63 8 STONE; join Staff *; Staff: /hades alerts; join Steve; ";

	/** Steve sprints while hungry, so each position packet flags NoSlow (D). */
	static final String SPRINT = "set Steve sprinting true; set Steve foodLevel 5; ";

	@TempDir
	Path plugins;

	Server server;

	/** Enables the plug-in; settings, as path and value pairs, are first written over the defaults. */
	void start(Object... settings) throws Exception {
		server = new Server(null, plugins.toFile());
		if (settings.length > 0) {
			Map<String, Object> config;
			try (Reader in = new FileReader("target/classes/config.yml")) {
				config = new Yaml().load(in);
			}
			for (int i = 0; i < settings.length; i += 2) {
				String[] keys = ((String) settings[i]).split("\\.");
				Map<String, Object> node = config;
				for (int k = 0; k < keys.length - 1; k++) {
					node = cast(node.get(keys[k]));
				}
				node.put(keys[keys.length - 1], settings[i + 1]);
			}
			configFile().getParentFile().mkdirs();
			try (Writer out = new FileWriter(configFile())) {
				new Yaml().dump(config, out);
			}
		}
		server.loadPlugin(new File("target/classes"));
	}

	@SuppressWarnings("unchecked")
	private static Map<String, Object> cast(Object node) {
		return (Map<String, Object>) node;
	}

	File configFile() {
		return plugins.resolve("Hades").resolve("config.yml").toFile();
	}

	/**
	 * Runs console lines, split on ';'. Beside the server's own lines: "N*A,B" runs A and B N times,
	 * "sleep MS" waits that long, "walk NAME N dx dy dz onGround" sends N position packets each a
	 * step from where the player stands, and @NAME stands for the entity id of that player or of
	 * the last spawned entity of that type.
	 */
	void run(String script) throws Exception {
		for (String line : script.split(";")) {
			line = line.trim();
			if (line.matches("\\d+\\*.*")) {
				int times = Integer.parseInt(line.substring(0, line.indexOf('*')));
				for (int i = 0; i < times; i++) {
					run(line.substring(line.indexOf('*') + 1).replace(',', ';'));
				}
			} else if (line.startsWith("sleep ")) {
				Thread.sleep(Long.parseLong(line.substring(6)));
			} else if (line.startsWith("walk ")) {
				String[] w = line.split(" ");
				for (int i = 0; i < Integer.parseInt(w[2]); i++) {
					Location at = player(w[1]).getLocation().add(Double.parseDouble(w[3]), Double.parseDouble(w[4]), Double.parseDouble(w[5]));
					run("packet " + w[1] + " POSITION " + at.getX() + " " + at.getY() + " " + at.getZ() + " " + w[6]);
				}
			} else {
				for (Entity entity : server.getWorld().getEntities()) {
					String name = entity instanceof Player ? ((Player) entity).getName() : entity.getTypeName();
					line = line.replace("@" + name, String.valueOf(entity.getEntityId()));
				}
				for (long ticks = StandInServer.run(server, line); ticks > 0; ticks--) {
					server.tick();
				}
			}
		}
	}

	Player player(String name) {
		return server.getPlayer(name);
	}

	UserData user(String name) {
		return UserManager.instance.getUser(player(name));
	}

	/** What was printed for who ("console", "server" or a player's name), colour codes stripped. */
	List<String> said(String who) {
		return server.getOutput().stream().filter(line -> line.startsWith("[" + who + "] "))
				.map(line -> ChatColor.stripColor(line.substring(who.length() + 3))).collect(Collectors.toList());
	}

	long count(String who, String text) {
		return said(who).stream().filter(line -> line.contains(text)).count();
	}

	boolean heard(String who, String text) {
		return count(who, text) > 0;
	}
}
