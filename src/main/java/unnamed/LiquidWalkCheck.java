/*
 * Flags a user who keeps moving while standing on or just above liquid without being inside it.
 * Each packet of the four movement kinds tests two block patterns around the player's current
 * server location. A shared counter grows while either pattern matches and is cleared when neither
 * does.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.FLYING;
import static com.comphenix.protocol.PacketType.Play.Client.LOOK;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class LiquidWalkCheck extends Check {
	
	public LiquidWalkCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected int liquidFlags;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		// The test reads the server's stored location, not packet coordinates, so look and flying
		// packets are tested as well.
		if(packet.getType() == LOOK || packet.getType() == FLYING || packet.getType() == POSITION || packet.getType() == POSITION_LOOK) {
			Player p = user.getPlayer();
			PlayerUtil playerUtil = new PlayerUtil(p);
			
			if(p.getAllowFlight())
				return;
			
			if(p.getNearbyEntities(2, 3, 2).toString().contains("CraftBoat")) {
				return;
			}
		
			// First pattern: the block under the feet is liquid, the block 0.2 above the feet is
			// not, liquid is around, and the player is not inside a liquid block.
			if(	(p.getLocation().getBlock().getRelative(BlockFace.DOWN).isLiquid()) && //Should detect players walking on liquids
					(!p.getLocation().clone().add(0, 0.2, 0).getBlock().isLiquid()) 
					&& ((playerUtil.isLiquidAround())) 
					&& ((!playerUtil.isInLiquidBlock()))) {
				
				// Flags from the fourth matching packet in a row. Both branches share liquidFlags,
				// so switching between the patterns still adds to the count.
				if(liquidFlags++ > 2) {
					flag(user, "Down = " + p.getLocation().getBlock().getRelative(BlockFace.DOWN).isLiquid() + ", Down-Offset = " + p.getLocation().clone().add(0, 0.2, 0).getBlock().isLiquid() + ", Liquid-Around = " + playerUtil.isLiquidAround());
				}
			}
			else if( (p.getLocation().clone().add(0, 1, 0).getBlock().getRelative(BlockFace.DOWN).isLiquid()) && //Detection for waterwalkers
					(p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.AIR) &&
					!playerUtil.isTouchingWater()) {
				
				if(liquidFlags++ > 2) {
					flag(user, "Down = " + p.getLocation().getBlock().getRelative(BlockFace.DOWN).isLiquid() + ", Down-Offset = " + p.getLocation().clone().add(0, 0.2, 0).getBlock().isLiquid() + ", Liquid-Around = " + playerUtil.isLiquidAround());
				}
				
			}
			else {
				liquidFlags = 0;
			}
		}
	}
}
