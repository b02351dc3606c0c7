/*
 * Flags a user whose scaled vertical step stays nearly equal across many position packets while
 * off the ground. Each position packet is compared with the stored previous point, and a chain of
 * ground, block, vehicle and step-size conditions can return before the comparison. Only steps
 * that reach the comparison update lastDistY, so skipped packets leave the earlier step in place.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.block.BlockFace;
import org.bukkit.entity.Player;

public class GravityCheck extends Check {

	public GravityCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected Position lastPosition;
	protected double lastDistY;
	
	protected int flagCount;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		Player p = user.getPlayer();
		
		PlayerUtil playerUtil = new PlayerUtil(p);
		MathUtil mathUtil = new MathUtil();
		
		if(p.getNearbyEntities(2, 3, 2).toString().contains("CraftBoat")) {
			return;
		}
		
		if(p.getAllowFlight())
			return;
		
		
		// Look-only and flying packets carry no position, so only position packets are measured.
		if(packet.getType() == POSITION || packet.getType() == POSITION_LOOK) {
			Position to = new Position(			packet.getDoubles().read(0), 
												packet.getDoubles().read(1), 
												packet.getDoubles().read(2));

			Position from = lastPosition;
			
			// Stored before any early return, so every position packet replaces the start point,
			// even one that is not measured.
			lastPosition = to;
			
			if(from == null)
				return;
			
			double distY = to.getY() - from.getY();
			
			final double pulldown = 0.8;
			final double pullup = 1.6;
			
			// Falling steps are multiplied by 1.6, and rising or zero steps by 0.8; e.g. -0.1
			// becomes -0.16 and 0.1 becomes 0.08.
			if(distY < 0) {
				distY = distY * pullup;
			}
			else {
				distY = distY * pulldown;
			}
			
			if(playerUtil.isOnGround() || playerUtil.isOnIce() || playerUtil.isOnSolidBlock()) {
				return;
			}

			if(p.getLocation().getBlock().getRelative(BlockFace.DOWN).getType().toString().contains("SKULL")) {
				return;
			}
			
			if(playerUtil.isNearIce() || playerUtil.isOnSlimeBlock()) {
				return;
			}
			
			if(playerUtil.isOnSpecialGround()) {
				return;
			}
			
			// Scaled steps strictly between -0.03 and -0.02 are ignored. These are raw falls
			// between -0.01875 and -0.0125.
			if(distY < -0.02 && distY > -0.03) {
				return;
			}
			
			if(!p.isInsideVehicle() && !playerUtil.isStuckInBlock()) {
				
				if(distY == 0.1985087988727571) {
					return;
				}
				
				// The previous compared step is read before the field is overwritten.
				double lastY = lastDistY;
				
				lastDistY = distY;
				
				if(mathUtil.isNearlyEqual(distY, lastY)) {
					// Flags from the tenth near-equal step in a row. Any step that differs clears
					// the count.
					if(flagCount++ > 8) {
						flag(user, "Ydist = " + distY);
					}
				}
				else {
					flagCount = 0;
				}
				
			}
		}
	}
}
