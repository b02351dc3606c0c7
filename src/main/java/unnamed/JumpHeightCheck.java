/*
 * Flags a user whose height rises by more than an allowed jump between consecutive position
 * packets while the server's vertical velocity sits in a narrow falling band. The previous height
 * is kept in lastY. It is replaced on each position packet that passes the flight and
 * nearby-entity checks.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class JumpHeightCheck extends Check {
	
	public JumpHeightCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	// NaN until the first position, whose difference is then NaN and never above the limit.
	protected double lastY = Double.NaN;
	
	protected int flagCount;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		if(packet.getType() == POSITION || packet.getType() == POSITION_LOOK) {
			Player p = user.getPlayer();	
			
			PlayerUtil playerUtil = new PlayerUtil(p);
			
			if(p.getNearbyEntities(2, 3, 2).toString().contains("CraftBoat")) {
				return;
			}
			
			if(p.getAllowFlight())
				return;
			
			MovementTracker data = user.getTracker();
			
			Position to = new Position(			packet.getDoubles().read(0), 
					packet.getDoubles().read(1), 
					packet.getDoubles().read(2));
			
			double y = to.getY();
			
			double lastY = this.lastY;
			
			this.lastY = y;
			
			// Skipped for one second after the teleport timestamp, though the height is still
			// stored above. Zero means none has been recorded.
			if (System.currentTimeMillis() - data.getTeleportTime() < 1000 && data.getTeleportTime() != 0) {
		        return;
		    }
			
			double diff = y - lastY;
			double v = p.getVelocity().getY();
			
			sendDebug(this, "Diff = " + diff + ", Velocity = " + v);
			
			double max = 0.5625;
			
			// The limit grows by the jump potion multiplier times itself; e.g. a multiplier of 1
			// gives 0.5625 + 0.5625 = 1.125.
			max += playerUtil.getPotionMultiplier(PotionEffectType.JUMP) * max;
			
			if(diff > max) {
				// Only a vertical velocity strictly between -0.1 and -0.075 leads to a flag. Each
				// such packet flags at once, with no counter.
				if(v > -0.1) {
					if(v < -0.075) {
						if(y != lastY) {
							flag(user, "Ydist = " + diff + ", Velocity = " + v);
						}
					}
				}
			}
		}
	}
}
