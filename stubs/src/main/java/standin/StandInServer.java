/*
 * A stand-in for the game server, which can't be had here. Like a server it loads every plug-in
 * jar in plugins/ of its working folder and enables it, ticks 20 times a second, and between ticks
 * runs the console lines it reads from standard input, where the players' part is played too; at
 * "stop" or the end of its input it disables the plug-ins and exits. The README lists its lines.
 */
package standin;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.Action;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.util.Vector;

/**
 * Reads input lines on a daemon thread into a queue that the tick loop drains after each tick. A
 * "wait N" line holds the remaining lines back for N ticks while ticking goes on. A line that
 * throws a runtime error has its message printed and is skipped.
 */
public class StandInServer {

	private static final String END = new String("end of input");

	public static void main(String[] args) throws Exception {
		Server server = new Server(System.out, new File("plugins"));
		server.loadPlugins();
		BlockingQueue<String> lines = new LinkedBlockingQueue<String>();
		Thread reader = new Thread(() -> {
			try (BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8))) {
				for (String line = in.readLine(); line != null; line = in.readLine()) {
					lines.add(line);
				}
			} catch (Exception e) {
				server.print("[console] " + e);
			}
			lines.add(END);
		});
		reader.setDaemon(true);
		reader.start();
		long waiting = 0;
		long nextTick = System.nanoTime();
		while (true) {
			server.tick();
			String line;
			while (waiting == 0 && (line = lines.poll()) != null) {
				if (line == END || line.trim().equals("stop")) {
					server.disablePlugins();
					System.exit(0);
				}
				try {
					waiting = run(server, line);
				} catch (RuntimeException e) {
					server.print("[console] " + e.getMessage());
				}
			}
			if (waiting > 0) {
				waiting--;
			}
			nextTick += 50_000_000L;
			long sleep = (nextTick - System.nanoTime()) / 1_000_000L;
			if (sleep > 0) {
				Thread.sleep(sleep);
			}
		}
	}

	/** Runs one console line; gives the ticks to wait before the next line. */
	public static long run(Server server, String line) {
		String[] w = line.trim().split("\\s+");
		if (w[0].isEmpty() || w[0].startsWith("#")) {
			return 0;
		}
		if (w[0].endsWith(":") && line.contains("/")) {
			server.dispatchCommand(player(server, w[0].substring(0, w[0].length() - 1)), line.substring(line.indexOf('/') + 1));
			return 0;
		}
		switch (w[0]) {
		case "join":
			String[] permissions = new String[w.length - 2];
			System.arraycopy(w, 2, permissions, 0, permissions.length);
			server.print("[server] " + w[1] + " joined with entity id " + server.join(w[1], permissions).getEntityId());
			break;
		case "quit":
			server.removePlayer(player(server, w[1]));
			break;
		case "packet":
			server.getProtocolManager().receiveClientPacket(player(server, w[1]), packet(true, w));
			break;
		case "send":
			server.getProtocolManager().sendServerPacket(player(server, w[1]), packet(false, w));
			break;
		case "set":
			set(player(server, w[1]), w);
			break;
		case "effect":
			Player target = player(server, w[1]);
			PotionEffectType effect = PotionEffectType.valueOf(w[2]);
			int level = Integer.parseInt(w[3]);
			if (level == 0) {
				target.removePotionEffect(effect);
			} else {
				target.addPotionEffect(new PotionEffect(effect, Integer.MAX_VALUE, level - 1));
			}
			break;
		case "block":
			server.getWorld().setTypeAt(i(w[1]), i(w[2]), i(w[3]), Material.valueOf(w[4]));
			break;
		case "fill":
			Material type = Material.valueOf(w[7]);
			int x1 = Math.min(i(w[1]), i(w[4])), y1 = Math.min(i(w[2]), i(w[5])), z1 = Math.min(i(w[3]), i(w[6]));
			int x2 = Math.max(i(w[1]), i(w[4])), y2 = Math.max(i(w[2]), i(w[5])), z2 = Math.max(i(w[3]), i(w[6]));
			for (int x = x1; x <= x2; x++) {
				for (int y = y1; y <= y2; y++) {
					for (int z = z1; z <= z2; z++) {
						server.getWorld().setTypeAt(x, y, z, type);
					}
				}
			}
			break;
		case "spawn":
			Location at = new Location(server.getWorld(), d(w[2]), d(w[3]), d(w[4]));
			boolean living = !w[1].matches("BOAT|MINECART|ARROW");
			Entity entity = living ? new LivingEntity(w[1], at) : new Entity(w[1], at);
			server.getWorld().addEntity(entity);
			server.print("[server] spawned " + w[1] + " with entity id " + entity.getEntityId());
			break;
		case "damage":
			server.getPluginManager().callEvent(new EntityDamageEvent(player(server, w[1])));
			break;
		case "interact":
			server.getPluginManager().callEvent(new PlayerInteractEvent(player(server, w[1]), Action.valueOf(w[2])));
			break;
		case "message":
			String text = w.length > 3 ? line.trim().split("\\s+", 4)[3] : "";
			server.getMessenger().dispatchIncomingMessage(player(server, w[1]), w[2], text.getBytes(StandardCharsets.UTF_8));
			break;
		case "click":
			Player clicker = player(server, w[1]);
			Inventory inventory = clicker.getOpenInventory();
			if (inventory == null) {
				throw new IllegalArgumentException(w[1] + " has no inventory open");
			}
			InventoryClickEvent click = new InventoryClickEvent(clicker, inventory, i(w[2]));
			server.getPluginManager().callEvent(click);
			if (!click.isCancelled()) {
				// Nothing kept the item in place, so the click picks it up.
				inventory.setItem(i(w[2]), null);
			}
			break;
		case "wait":
			return Long.parseLong(w[1]);
		default:
			server.dispatchCommand(server.getConsoleSender(), line.trim());
		}
		return 0;
	}

	private static void set(Player p, String[] w) {
		switch (w[2]) {
		case "allowFlight":
			p.setAllowFlight(Boolean.parseBoolean(w[3]));
			break;
		case "blocking":
			p.setBlocking(Boolean.parseBoolean(w[3]));
			break;
		case "sneaking":
			p.setSneaking(Boolean.parseBoolean(w[3]));
			break;
		case "sprinting":
			p.setSprinting(Boolean.parseBoolean(w[3]));
			break;
		case "vehicle":
			p.setInsideVehicle(Boolean.parseBoolean(w[3]));
			break;
		case "foodLevel":
			p.setFoodLevel(i(w[3]));
			break;
		case "walkSpeed":
			p.setWalkSpeed(Float.parseFloat(w[3]));
			break;
		case "fallDistance":
			p.setFallDistance(Float.parseFloat(w[3]));
			break;
		case "velocity":
			p.setVelocity(new Vector(d(w[3]), d(w[4]), d(w[5])));
			break;
		case "itemInHand":
			p.setItemInHand(new ItemStack(Material.valueOf(w[3])));
			break;
		case "location":
			p.setLocation(new Location(p.getWorld(), d(w[3]), d(w[4]), d(w[5]),
					w.length > 6 ? Float.parseFloat(w[6]) : 0, w.length > 7 ? Float.parseFloat(w[7]) : 0));
			break;
		default:
			throw new IllegalArgumentException("unknown property " + w[2]);
		}
	}

	/**
	 * Builds a packet from "packet|send NAME TYPE FIELDS...", writing the fields in the order of the
	 * 1.8 packet: d a double, f a float, b the on-ground flag, i an integer, a a use action, p a
	 * block position (three integers), s a string.
	 */
	private static PacketContainer packet(boolean client, String[] w) {
		PacketType type = PacketType.find(client, w[2]);
		if (type == null) {
			throw new IllegalArgumentException("unknown packet " + w[2]);
		}
		String fields = client ? clientFields(w[2]) : w[2].equals("POSITION") ? "ddd" : w[2].equals("ENTITY_VELOCITY") ? "iiii" : "";
		PacketContainer packet = new PacketContainer(type);
		int[] count = new int[128];
		int word = 3;
		for (char kind : fields.toCharArray()) {
			int index = count[kind]++;
			switch (kind) {
			case 'd':
				packet.getDoubles().write(index, d(w[word++]));
				break;
			case 'f':
				packet.getFloat().write(index, Float.parseFloat(w[word++]));
				break;
			case 'b':
				packet.getBooleans().write(index, Boolean.parseBoolean(w[word++]));
				break;
			case 'i':
				packet.getIntegers().write(index, i(w[word++]));
				break;
			case 'a':
				packet.getEntityUseActions().write(index, EnumWrappers.EntityUseAction.valueOf(w[word++]));
				break;
			case 'p':
				packet.getBlockPositionModifier().write(index, new BlockPosition(i(w[word]), i(w[word + 1]), i(w[word + 2])));
				word += 3;
				break;
			default:
				packet.getStrings().write(index, w[word++]);
			}
		}
		return packet;
	}

	private static String clientFields(String type) {
		switch (type) {
		case "POSITION":
			return "dddb";
		case "POSITION_LOOK":
			return "dddffb";
		case "LOOK":
			return "ffb";
		case "FLYING":
			return "b";
		case "USE_ENTITY":
			return "ia";
		case "BLOCK_PLACE":
			return "pi";
		case "CUSTOM_PAYLOAD":
			return "s";
		default:
			return "";
		}
	}

	private static Player player(Server server, String name) {
		Player player = server.getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException("no player named " + name + " is online");
		}
		return player;
	}

	private static int i(String s) {
		return Integer.parseInt(s);
	}

	private static double d(String s) {
		return Double.parseDouble(s);
	}
}
