/*
 * Keeps per-player timestamps of recent events that other code reads when judging movement: damage
 * taken, teleports sent by the server, standing on ice or slime, being in water, keep-alive
 * traffic and join time. Bukkit events and an outgoing position packet listener set the damage,
 * teleport, ice, slime and water stamps. Keep-alive and join stamps arrive only through the public
 * setters, for example from the keep-alive check. A tracker's listeners stay registered until
 * unregister is called when its user leaves.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.ProtocolLibrary;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import me.apex.Hades.Main;

import org.bukkit.Bukkit;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.HandlerList;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.player.PlayerMoveEvent;

public class MovementTracker implements Listener {

	public UserData user;
	
	/**
	 * These hold System.currentTimeMillis() values. Each is 0 until first set.
	 */
	long iceTime, hitTime, teleportTime, slimeTime, lastClientPacket, lastServerPacket, joinTime, waterTime;
	
	private PacketAdapter adapter;
	
	public MovementTracker(UserData user) {
		this.user = user;
		// Every tracker registers its own Bukkit and ProtocolLib listeners, so each event reaches
		// every tracker until unregister removes them. The handlers therefore act only when the
		// event's user is this.user.
		Bukkit.getPluginManager().registerEvents(this, Main.instance);
        // Only server-to-client POSITION packets are watched, and each one counts as a teleport of
        // the receiving player. Packets for players without a UserData are dropped before
        // onPosition.
        ProtocolLibrary.getProtocolManager().addPacketListener(adapter = new PacketAdapter(Main.instance, PacketType.Play.Server.POSITION) {
        	@Override
        	public void onPacketSending(PacketEvent event) {
        		Player player = event.getPlayer();
        		UserData user = UserManager.instance.getUser(player);
        		
        		if(user == null){
        			return;
        		}
        		
        		onPosition(user, event.getPacket());
        	}
        });
	}
	
	/**
	 * Removes this tracker's Bukkit listener and packet adapter, once its user has left.
	 */
	public void unregister() {
		HandlerList.unregisterAll(this);
		ProtocolLibrary.getProtocolManager().removePacketListener(adapter);
	}
	
	public void onPosition(UserData user, PacketContainer packet) {
		if(this.user != user){
			return;
		}
		
		// Reached only for this tracker's own user; calls for other users return above.
		setTeleportTime(System.currentTimeMillis());
	}
	
	public long getLastClientPacket() {
		return lastClientPacket;
	}
	
	public void setLastClientPacket(long lastPacket) {
		this.lastClientPacket = lastPacket;
	}
	
	public long getLastServerPacket() {
		return lastServerPacket;
	}
	
	public void setLastServerPacket(long lastServerPacket) {
		this.lastServerPacket = lastServerPacket;
	}
	
	public boolean isTimedOut() {
		// True when no client keep-alive has been recorded for more than 4000 ms. While
		// lastClientPacket is still 0, this is always true.
		if(System.currentTimeMillis() - lastClientPacket > 4000) {
			return true;
		}
		return false;
	}
	
	public int getKeepAliveDelay() {
		// Absolute gap between the last client and server keep-alive stamps: 1000 and 1150 give
		// 150. Both stamps need to be set for this to be a delay, because with one still 0 the gap
		// is a whole epoch time.
		return (int) Math.abs(lastClientPacket - lastServerPacket);
	}
	
	public long getJoinTime() {
		return joinTime;
	}
	
	public void setJoinTime(long joinTime) {
		this.joinTime = joinTime;
	}
	
	public long getIceTime() {
		return iceTime;
	}
	
	public void setIceTime(long iceTime) {
		this.iceTime = iceTime;
	}
	
	/**
	 * Returns the elapsed time since water was last seen, not the timestamp. While waterTime is
	 * still 0, this equals the current epoch milliseconds.
	 */
	public long getWaterDuration() {
		return System.currentTimeMillis() - waterTime;
	}
	
	public void setWaterTime(long waterTime) {
		this.waterTime = waterTime;
	}
	
	public long getSlimeTime() {
		return slimeTime;
	}
	
	public void setSlimeTime(long slimeTime) {
		this.slimeTime = slimeTime;
	}
	
	public long getHitTime() {
		return hitTime;
	}
	
	public void setHitTime(long hitTime) {
		this.hitTime = hitTime;
	}
	
	public long getTeleportTime() {
		return teleportTime;
	}
	
	public void setTeleportTime(long teleportTime) {
		this.teleportTime = teleportTime;
	}
	
	@EventHandler
	public void onEntityDamage(EntityDamageEvent event) {
		// Only damage to players counts; other entities return before the user lookup.
		if(!(event.getEntity() instanceof Player)){
			return;
		}
		
		Player player = (Player) event.getEntity();
		UserData user = UserManager.instance.getUser(player);
		
		if(user != null && this.user == user){
			setHitTime(System.currentTimeMillis());
		}
	}
	
	@EventHandler
	public void onPlayerMove(PlayerMoveEvent event) {
		Player player = event.getPlayer();
		PlayerUtil pUtil = new PlayerUtil(player);
		UserData user = UserManager.instance.getUser(player);
		
		if(user != null && this.user == user) {
			// Tests the block under the feet and the block under a point 0.5 lower. Any material
			// whose name contains ICE matches, such as ICE or PACKED_ICE.
			if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("ICE") || player.getLocation().clone().add(0, -0.5, 0).getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("ICE")) {
				setIceTime(System.currentTimeMillis());
			}
			// Only the block directly below is tested for slime, and any material name containing
			// SLIME matches.
			if (player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("SLIME")) {
				setSlimeTime(System.currentTimeMillis());
			}
			if(pUtil.isInWater()) {
				setWaterTime(System.currentTimeMillis());
			}
		}
	}
	
}
