/*
 * Flags a user whose block Y rises while the server reports downward velocity more than two blocks
 * above ground and without ground contact. Each measured position packet stores its block Y for
 * the next one.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class NearGroundCheck extends Check {
	
	public NearGroundCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected int lastFloorY, nearGroundFlags;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		if(packet.getType() == POSITION || packet.getType() == POSITION_LOOK) {
			Player p = user.getPlayer();
			
			final PlayerUtil playerUtil = new PlayerUtil(p);
			
			if(p.getAllowFlight())
				return;
			
			if(user != null) {
				final MovementTracker data = user.getTracker();
			
				// Within a second of a nonzero hit timestamp this returns before lastFloorY is
				// stored, so the next measured packet compares against an older block Y.
				if(System.currentTimeMillis() - data.getHitTime() < 1000 && data.getHitTime() != 0L) {
					return;
				}
				final Position to =  new Position(	packet.getDoubles().read(0), 
						packet.getDoubles().read(1), 
						packet.getDoubles().read(2));
				
				// Block Y is the floor of the packet's Y, so only crossing a block boundary counts
				// as a rise; e.g. 70.9 to 71.1 goes from 70 to 71.
				int y = to.getBlockY();
				int lastY = lastFloorY;
				
				lastFloorY = y;
				
				double v = p.getVelocity().getY();
				
				if(!playerUtil.isOnGround() && !playerUtil.hasGroundOffset()) {
					if(y > lastY && playerUtil.getDistanceToGround() > 2) {
						if(v < 0) {
							// Flags from the third counted packet. Only ground contact or a ground
							// offset clears the count, so other airborne packets keep it.
							if(nearGroundFlags++ > 1) {
								flag(user, "Near-Ground = " + playerUtil.isOnGround() + 
										", Offset = " + playerUtil.hasGroundOffset() + 
										", Y = " + y + 
										", Last-Y = " + lastY + 
										", Distance = " + playerUtil.getDistanceToGround() + 
										", HitTicks = " + (System.currentTimeMillis() - data.getHitTime()));
							}
						}
					}
				}
				else {
					if(playerUtil.isOnGround() || playerUtil.hasGroundOffset()) 
						nearGroundFlags = 0;
				}
			}
		}
	}
}
