/*
 * Makes sure config.yml exists and matches the plugin version: it writes the bundled default when
 * the file is missing and replaces an outdated file when auto-update-config is true.
 */
package unnamed;

import java.io.File;

import me.apex.Hades.Main;

import org.bukkit.Bukkit;

public class ConfigManager {

	public void checkConfig() {

		Main plugin = Main.instance;

		File config = new File(plugin.getDataFolder(), "config.yml");

		if(!config.exists()) {
			ConsoleMessenger console = new ConsoleMessenger(Bukkit.getConsoleSender());
			console.sendGold("The config file doesnt exist! Creating one now...");
			createConfig();
		} else {
			// A reset needs both a config-version that differs from the plugin description version
			// and auto-update-config set to true; otherwise an outdated file is kept.
			if(!(plugin.getConfig().getString("config-version").equals(plugin.getDescription().getVersion())) && plugin.getConfig().getBoolean("auto-update-config")) {
				resetConfig();
			}
		}
	}

	private void createConfig() {

		Main plugin = Main.instance;

		plugin.saveDefaultConfig();
		ConsoleMessenger console = new ConsoleMessenger(Bukkit.getConsoleSender());
		console.sendWhite("Successfully created config file!");
	}

	public void saveConfig() {

		Main plugin = Main.instance;

		plugin.saveConfig();
	}

	public void resetConfig() {

		Main plugin = Main.instance;

		File configFile = new File(plugin.getDataFolder(), "config.yml");
		// The file must be deleted first because saveDefaultConfig does not overwrite an existing
		// file; reloadConfig then swaps the in-memory copy for the new file.
		configFile.delete();
		plugin.saveDefaultConfig();
		plugin.reloadConfig();
		ConsoleMessenger console = new ConsoleMessenger(Bukkit.getConsoleSender());
		console.sendGold("Your config was out of date, so it was automatically reset.");
	}

}
