// Stand-in for the game server: it loads plug-ins from their jars, holds the one world, its players
// and the plug-ins' commands, listeners and tasks, applies the moves that players' packets carry,
// and prints what players and the console are sent. It is no game server: nothing moves by itself.
package org.bukkit;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolManager;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.plugin.messaging.Messenger;
import org.yaml.snakeyaml.Yaml;

public class Server {

	private final World world = new World("world");
	private final Map<UUID, Player> players = new LinkedHashMap<UUID, Player>();
	private final ConsoleCommandSender console = new ConsoleCommandSender();
	private final PluginManager pluginManager = new PluginManager();
	private final Messenger messenger = new Messenger();
	private final ProtocolManager protocolManager = new ProtocolManager();
	private final List<JavaPlugin> plugins = new ArrayList<JavaPlugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final Map<Runnable, long[]> tasks = new LinkedHashMap<Runnable, long[]>();
	private final List<String> output = new ArrayList<String>();
	private final PrintStream out;
	private final File pluginFolder;
	private long currentTick;

	/**
	 * Becomes the server that Bukkit's statics use; out, when not null, gets every printed line, and
	 * the plug-ins' data folders go in pluginFolder.
	 */
	public Server(PrintStream out, File pluginFolder) {
		this.out = out;
		this.pluginFolder = pluginFolder;
		Bukkit.setServer(this);
	}

	public void print(String line) {
		output.add(line);
		if (out != null) {
			out.println(line);
		}
	}

	/** Every line printed so far. */
	public List<String> getOutput() {
		return output;
	}

	public World getWorld() {
		return world;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public Messenger getMessenger() {
		return messenger;
	}

	public ProtocolManager getProtocolManager() {
		return protocolManager;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(players.values());
	}

	public Player getPlayer(UUID id) {
		return players.get(id);
	}

	public Player getPlayer(String name) {
		for (Player player : players.values()) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/** Loads and enables every jar in the plug-in folder. */
	public void loadPlugins() throws IOException, ReflectiveOperationException {
		File[] files = pluginFolder.listFiles((dir, name) -> name.endsWith(".jar"));
		if (files != null) {
			for (File file : files) {
				loadPlugin(file);
			}
		}
	}

	/**
	 * Reads plugin.yml from a plug-in jar (or a folder laid out like one), creates its main class,
	 * registers its commands and enables it, with NAME in the plug-in folder as its data folder.
	 */
	public JavaPlugin loadPlugin(File file) throws IOException, ReflectiveOperationException {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		URL descriptionUrl = loader.findResource("plugin.yml");
		if (descriptionUrl == null) {
			throw new IOException(file + " has no plugin.yml");
		}
		PluginDescriptionFile description;
		try (InputStream in = descriptionUrl.openStream()) {
			description = new PluginDescriptionFile(new Yaml().load(in));
		}
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
		File dataFolder = new File(pluginFolder, description.getName());
		plugin.init(this, description, dataFolder, loader);
		if (description.getCommands() != null) {
			for (Map.Entry<String, Map<String, Object>> command : description.getCommands().entrySet()) {
				Object usage = command.getValue() == null ? null : command.getValue().get("usage");
				commands.put(command.getKey().toLowerCase(), new PluginCommand(command.getKey(), usage == null ? null : usage.toString()));
			}
		}
		plugins.add(plugin);
		plugin.onEnable();
		return plugin;
	}

	public void disablePlugins() {
		for (JavaPlugin plugin : plugins) {
			plugin.onDisable();
		}
		plugins.clear();
	}

	/** Runs a plug-in's command through its executor; any other command is printed as run. */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split("\\s+");
		PluginCommand command = getPluginCommand(words[0]);
		if (command == null) {
			print("[server] ran: " + commandLine);
			return false;
		}
		String[] args = new String[words.length - 1];
		System.arraycopy(words, 1, args, 0, args.length);
		try {
			return command.execute(sender, words[0], args);
		} catch (RuntimeException e) {
			print("[console] Unhandled exception executing command '" + commandLine + "': " + e);
			return false;
		}
	}

	/** A player connects at the world's spawn, with the given permissions. */
	public Player join(String name, String... permissions) {
		Player player = new Player(name, new Location(world, 0.5, 64, 0.5));
		for (String permission : permissions) {
			player.addPermission(permission);
		}
		players.put(player.getUniqueId(), player);
		world.addEntity(player);
		pluginManager.callEvent(new PlayerJoinEvent(player));
		return player;
	}

	public void removePlayer(Player player) {
		if (players.remove(player.getUniqueId()) != null) {
			world.removeEntity(player);
			pluginManager.callEvent(new PlayerQuitEvent(player));
		}
	}

	/** After the packet listeners, a client's movement packet moves the player, as a server does. */
	public void applyClientPacket(Player player, PacketContainer packet) {
		PacketType type = packet.getType();
		if (!player.isOnline() || (type != PacketType.Play.Client.POSITION
				&& type != PacketType.Play.Client.POSITION_LOOK && type != PacketType.Play.Client.LOOK)) {
			return;
		}
		Location from = player.getLocation();
		boolean moves = type != PacketType.Play.Client.LOOK;
		boolean looks = type != PacketType.Play.Client.POSITION;
		Location to = new Location(world,
				moves ? packet.getDoubles().read(0) : from.getX(),
				moves ? packet.getDoubles().read(1) : from.getY(),
				moves ? packet.getDoubles().read(2) : from.getZ(),
				looks ? packet.getFloat().read(0) : from.getYaw(),
				looks ? packet.getFloat().read(1) : from.getPitch());
		if (!to.equals(from)) {
			player.setLocation(to);
			pluginManager.callEvent(new PlayerMoveEvent(player));
		}
	}

	/** A server POSITION packet teleports the player. */
	public void applyServerPacket(Player player, PacketContainer packet) {
		if (packet.getType() == PacketType.Play.Server.POSITION) {
			player.setLocation(new Location(world, packet.getDoubles().read(0), packet.getDoubles().read(1),
					packet.getDoubles().read(2), packet.getFloat().read(0), packet.getFloat().read(1)));
		}
	}

	/** Schedules a task delay ticks from now (at least one), repeating every period ticks when period > 0. */
	public void schedule(Runnable task, long delay, long period) {
		tasks.put(task, new long[] { currentTick + Math.max(1, delay), period });
	}

	public void cancel(Runnable task) {
		tasks.remove(task);
	}

	/** One server tick: runs the tasks that are due; a task's exception is printed. */
	public void tick() {
		currentTick++;
		for (Runnable task : new ArrayList<Runnable>(tasks.keySet())) {
			long[] timing = tasks.get(task);
			if (timing == null || timing[0] > currentTick) {
				continue;
			}
			if (timing[1] > 0) {
				timing[0] += timing[1];
			} else {
				tasks.remove(task);
			}
			try {
				task.run();
			} catch (RuntimeException e) {
				print("[console] Task " + task.getClass().getName() + " threw " + e);
			}
		}
	}
}
