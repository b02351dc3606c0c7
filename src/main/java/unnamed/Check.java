/*
 * Base class for per-user detections. It holds a check's name, category, punishment and user,
 * relays packets to per-check hooks, and raises violations. The constructor's adapter hears the
 * listed client and server packets for every player, looks up the UserData of that player and
 * calls onPacket, which returns unless that UserData is this check's own. Because each check adds
 * its own adapter, one packet reaches every check of every user. handlePacket turns a packet into
 * a context object and passes it to handleEvent. flag raises the user's violation count, starts
 * one punishment at the configured limit and alerts staff, while sendDebug sends debug text to
 * staff watching this check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;
import com.comphenix.protocol.wrappers.BlockPosition;
import com.comphenix.protocol.wrappers.EnumWrappers;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

import me.apex.Hades.Main;

import net.md_5.bungee.api.chat.ComponentBuilder;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.TextComponent;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.util.Vector;

/**
 * Base for one detection tied to a single UserData. Constructing it registers it as a Bukkit
 * listener and adds its own ProtocolLib adapter; unregister removes them when the user leaves.
 */
public class Check implements Listener {
	
	/**
	 * The check menus use this category to pick which checks they list; CategoryMenu shows an item
	 * for each of COMBAT, MOVEMENT, PACKET and WORLD.
	 */
	public enum CheckType {
		COMBAT,
		MOVEMENT,
		PACKET,
		WORLD,
		OTHER
	}
	
	CheckType type;
	protected String name;
	/**
	 * The one user this check watches; the packet hooks compare against it by reference.
	 */
	protected UserData user;
	/**
	 * Passed to PunishmentExecution when flag reaches the limit; only BAN also sends the staff
	 * auto-ban notice.
	 */
	protected PunishmentType punishment;
	
	private Messages colorizer = new Messages();
	
	/**
	 * Holds the constructor's adapter plus any added later; unregister walks this list but does
	 * not empty it.
	 */
	private List<PacketAdapter> adapters = new ArrayList<PacketAdapter>();
	
	public Check(UserData user, String check, CheckType type, PunishmentType punishment) {
		this.type = type;
		this.user = user;
		this.name = check;
		this.punishment = punishment;
		// Registration goes through Main.instance, so that instance must be set before any check
		// is built.
		Bukkit.getPluginManager().registerEvents(this, Main.instance);
		// One adapter serves both directions: client types arrive in onPacketReceiving, and the
		// server types POSITION, KEEP_ALIVE and ENTITY_VELOCITY arrive in onPacketSending.
		addPacketListener(new PacketAdapter(Main.instance, 
				PacketType.Play.Client.POSITION_LOOK, 
				PacketType.Play.Client.POSITION,
				PacketType.Play.Client.FLYING,
				PacketType.Play.Client.LOOK,
				PacketType.Play.Client.USE_ENTITY,
				PacketType.Play.Client.ARM_ANIMATION,
				PacketType.Play.Client.BLOCK_PLACE,
				PacketType.Play.Client.BLOCK_DIG,
				PacketType.Play.Client.ABILITIES,
				PacketType.Play.Server.POSITION,
				PacketType.Play.Server.KEEP_ALIVE,
				PacketType.Play.Client.KEEP_ALIVE,
				PacketType.Play.Client.TAB_COMPLETE,
				PacketType.Play.Client.CUSTOM_PAYLOAD,
				PacketType.Play.Server.ENTITY_VELOCITY) {

			@Override
			public void onPacketReceiving(PacketEvent event) {
				Player p = event.getPlayer();
				// For received packets getPlayer is the sender and for sent ones the receiver, so
				// either way the lookup finds the player the packet concerns.
				UserData user = UserManager.instance.getUser(p);
				// Packets from players with no UserData entry are dropped.
				if (user == null) return;
				onPacket(user, event.getPacket());
			}
			
			@Override
			public void onPacketSending(PacketEvent event) {
				Player p = event.getPlayer();
				UserData user = UserManager.instance.getUser(p);
				if (user == null) return;
				onPacket(user, event.getPacket());
			}
			
		});
	}
	
	/**
	 * Adds the adapter to ProtocolLib and keeps it, so that unregister can remove it.
	 */
	protected void addPacketListener(PacketAdapter adapter) {
		adapters.add(adapter);
		ProtocolLibrary.getProtocolManager().addPacketListener(adapter);
	}
	
	/**
	 * Removes this check's Bukkit listener and packet adapters, once its user has left.
	 */
	public void unregister() {
		HandlerList.unregisterAll(this);
		for (PacketAdapter adapter : adapters) {
			ProtocolLibrary.getProtocolManager().removePacketListener(adapter);
		}
	}
	
	public String getName() {
		return this.name;
	}
	
	public CheckType getType() {
		return this.type;
	}
	
	/**
	 * Both the check argument and this check must carry the staff member's chosen debug check
	 * name, so with debug check X only a check named X sends anything. The hover text shows this
	 * check's name in red.
	 */
	public void sendDebug(Check check, String debug) {
		for (Player p : Bukkit.getOnlinePlayers()) {
			UserData op = UserManager.instance.getUser(p);
			if (op == null) continue;
			// Needs both the hades.debug permission and debug mode switched on in that viewer's
			// UserData.
			if (p.hasPermission("hades.debug") && op.isDebug()) {
				if (check.getName().equals(op.getDebugCheck())
					&& check.getName().equals(this.name)) {
					TextComponent tc = new TextComponent("");
					TextComponent stc = new TextComponent(colorizer.colorize("&c&lDebug&r &8➤ &7" + debug));
					stc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, 
							new ComponentBuilder(colorizer.colorize("&c" + this.name)).create()));
					tc.addExtra(stc);
					p.spigot().sendMessage(tc);
				}
			}
		}
	}
	
	/**
	 * Does nothing in this class; handlePacket passes each context it builds to this method.
	 */
	public void handleEvent(UserContext context) {
		
	}
	
	/**
	 * Each call adds one violation. When the count reaches the configured "max-violations", the
	 * user is marked banned and a PunishmentExecution is created and run. The isBanned guard keeps this to
	 * once while the flag stays set.
	 */
	public void flag(UserData user, String debug) {
		// The count is stored on the UserData, so all checks of one user add to one shared total.
		user.setViolations(user.getViolations() + 1);
		// Bukkit's getInt reads a missing max-violations key as 0, and in that case every flag
		// reaches the limit.
		if (user.getViolations() >= Main.instance.getConfig().getInt("max-violations")) {
			if (!user.isBanned()) {
				user.setBanned(true);
				PunishmentExecution execution = new PunishmentExecution(user, this.name, this.punishment);
				user.setExecution(execution);
				if (punishment == PunishmentType.BAN) {
					for (Player p : Bukkit.getOnlinePlayers()) {
						if (p.hasPermission("hades.alerts")) {
							// Only the first space-separated word of the name goes into the
							// notice, e.g. "Speed A" gives "Speed".
							String[] parts = this.name.split(" ");
							String base = parts[0];
							p.sendMessage(colorizer.colorize("&c&lHades &8➤ &7Auto-Banning player &f" + 
							user.getPlayer().getName() + " &7in 10 seconds for &f" + base + "&7."));
						}
					}
				}
				
				// punish runs for every punishment type; only the staff notice above depends on
				// BAN.
				execution.punish();
			}
		}
		// Alerts are sent on every call, including the call that started the punishment.
		for (Player p : Bukkit.getOnlinePlayers()) {
			UserData op = UserManager.instance.getUser(p);
			if (op == null) continue;
			if (p.hasPermission("hades.alerts") && op.isAlerts()) {
				// Only every (delay + 1)-th alert is shown to this staff member
				if (op.skippedAlerts < op.getDelay()) {
					// skippedAlerts is stored on the viewing staff member's UserData, so it counts
					// alerts from all players and checks together. With delay 2, the first two
					// alerts are skipped, the third is shown and the count restarts.
					op.skippedAlerts++;
					continue;
				}
				op.skippedAlerts = 0;
				TextComponent tc = new TextComponent("");
				// The text shows the user's total violations across all checks, and the hover
				// shows the raw debug string in white.
				TextComponent stc = new TextComponent(colorizer.colorize("&c&lHades &8➤ &f" + user.getPlayer().getName()
															+ " &7has failed &f"+ this.name + " &c(x" 
															+ user.getViolations() + ")"));
				stc.setHoverEvent(new HoverEvent(HoverEvent.Action.SHOW_TEXT, 
						new ComponentBuilder(ChatColor.WHITE + debug).create()));
				tc.addExtra(stc);
				p.spigot().sendMessage(tc);
			}
		}
	}
	
	/**
	 * Picks a context type by packet type and passes it to handleEvent; packet types it does not
	 * list, such as CUSTOM_PAYLOAD, lead to no call.
	 */
	private void handlePacket(UserData user, PacketContainer packet) {
		if (packet.getType() == PacketType.Play.Client.FLYING) {
			// Doubles 0 to 2 become x, y and z in the user's current world; yaw and pitch are not
			// read.
			LocationContext c = new LocationContext(user, new Location(user.getPlayer().getWorld(), 
																	  packet.getDoubles().read(0), 
																	  packet.getDoubles().read(1),
																	  packet.getDoubles().read(2)));
			
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.LOOK ||
				   packet.getType() == PacketType.Play.Client.POSITION ||
				   packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			// LOOK, POSITION and POSITION_LOOK share this branch and read the same three doubles.
			TeleportContext c = new TeleportContext(user, new Location(user.getPlayer().getWorld(), 
					  packet.getDoubles().read(0), 
					  packet.getDoubles().read(1),
					  packet.getDoubles().read(2)));

			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.USE_ENTITY) {
			// Looks up the target by its numeric entity id, searching only the attacker's world.
			Optional<Entity> entityOp = user.getPlayer().getWorld().getEntities().stream()
	                .filter(entity -> entity.getEntityId() == packet.getIntegers().read(0))
	                .findFirst();
			// get throws NoSuchElementException when no entity in that world has the id, so no
			// context is built for such a packet.
			Entity entity = entityOp.get();
			// The flag is true only for the ATTACK action; any other use action gives false.
			AttackContext c = new AttackContext(user, entity, packet.getEntityUseActions().read(0) == EnumWrappers.EntityUseAction.ATTACK);
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.ARM_ANIMATION) {
			UserKickContext c = new UserKickContext(user);
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.BLOCK_PLACE) {
			BlockPosition blockPosition = packet.getBlockPositionModifier().read(0);
			BlockPlaceContext c = new BlockPlaceContext(user, blockPosition, packet.getIntegers().read(0));
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.BLOCK_DIG) {
			BlockPosition blockPosition = packet.getBlockPositionModifier().read(0);
			BlockBreakContext c = new BlockBreakContext(user, blockPosition, packet.getIntegers().read(0));
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.ABILITIES) {
			UserJoinContext c = new UserJoinContext(user);
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Server.POSITION) {
			// Reads the same three doubles, this time from the outgoing server packet.
			MoveContext c = new MoveContext(user, new Location(user.getPlayer().getWorld(), 
					  packet.getDoubles().read(0), 
					  packet.getDoubles().read(1),
					  packet.getDoubles().read(2)));

			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Server.KEEP_ALIVE) {
			UserInteractContext c = new UserInteractContext(user);
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.KEEP_ALIVE) {
			UserQuitContext c = new UserQuitContext(user);
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Client.TAB_COMPLETE) {
			UserRespawnContext c = new UserRespawnContext(user);
			handleEvent(c);
		} else if (packet.getType() == PacketType.Play.Server.ENTITY_VELOCITY) {
			// Integers 1 to 3 are taken raw in packet units; VelocityEvent divides them by 8000
			// when asked for speeds.
			Vector vector = new Vector(packet.getIntegers().read(1), packet.getIntegers().read(2), packet.getIntegers().read(3));
			VelocityEvent  c = new VelocityEvent(user, vector);
			handleEvent(c);
		}
	}
	
	public void onPacket(UserData user, PacketContainer packet) {
		// Every check's adapter receives every player's packets, so this reference test keeps only
		// its own user's; the base class does nothing more.
		if (user != this.user) return;
	}
	
	public void onPacketEvent(UserData user, PacketContainer packet, PacketEvent e) {
		// Uses the same reference guard as onPacket; nothing else happens in this class.
		if (user != this.user) return;
	}
}
