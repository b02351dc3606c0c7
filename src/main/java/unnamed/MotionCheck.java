/*
 * Flags a user whose reported height keeps changing by small amounts while counted as on ground,
 * measured against the last recorded ground height. Each position packet updates lastY. Under
 * strict ground contact it also shifts the two stored ground heights. The counter grows only while
 * the last two ground records are equal.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class MotionCheck extends Check {
	
	public MotionCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}

	protected double lastY, lastGround, previousGround;
	protected int flagCount;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		if(packet.getType() == POSITION || packet.getType() == POSITION_LOOK) {
			Player p = user.getPlayer();
			PlayerUtil playerUtil = new PlayerUtil(p);
			
			if(p.getAllowFlight())
				return;
			
			if(p.getNearbyEntities(2, 3, 2).toString().contains("CraftBoat")) {
				return;
			}
			
			Position to = new Position(		packet.getDoubles().read(0), 
											packet.getDoubles().read(1), 
											packet.getDoubles().read(2));
			
			double y = to.getY();
			double lastY = this.lastY;
			
			this.lastY = y;
			
			// A ground Y is recorded when the player stands right on a solid block that is neither
			// ice nor slime. previousGround keeps the height recorded before it.
			if(!playerUtil.isOnIce() && !playerUtil.isOnSlime() && playerUtil.isOnGroundStrict()) {
				previousGround = this.lastGround;
				lastGround = y;
			}
			
			// A ground height of exactly zero counts as not yet recorded, so nothing is measured
			// until one is stored, and a real ground at Y 0 is skipped too.
			if(lastGround == 0)
				return;
			
			final double lastGround = this.lastGround;
			
			final double motion = y - lastY;
			// E.g. ground 64.0 with a previous Y of 64.0 and a new Y of 64.3 gives motion 0.3 and
			// motionToGround 0.3, both under their limits.
			final double motionToGround = y - lastGround;
			
			sendDebug(this, "Motion = " + motion + ", MotionTG = " + motionToGround);
			
			if(motion < 0.4 && motionToGround < 0.51
					&& !playerUtil.isOnSpecialGround() && playerUtil.isOnGround()
					&& !playerUtil.isNearIce() && !playerUtil.isOnSlimeBlock()
					&& !playerUtil.isOnStairs()) { //Collision
				
				if(motion != 0.f) {
					// The two ground records are equal when the last strict-ground packet reported
					// the same height as the one before it.
					if(lastGround == previousGround) {
						// Flags from the seventh counted packet. Packets with zero motion or a
						// changed ground height neither add to the count nor clear it.
						if(flagCount++ > 5) {
							flag(user, "Motion = " + motion + ", MotionTG = " + motionToGround);
						}
					}
				}
			}
			else {
				flagCount = 0;
			}
		}
	}
}
