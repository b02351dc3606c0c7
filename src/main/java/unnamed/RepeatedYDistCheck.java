/*
 * Flags a user whose absolute vertical step between position packets repeats exactly. Each
 * measured position packet replaces the stored height and step. A counter grows while the step
 * equals the previous one, and it is cleared when the step differs or after a flag.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class RepeatedYDistCheck extends Check {

	public RepeatedYDistCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected double lastY, lastDiff;
	protected int repeatCount;
	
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
			
			// These returns come before lastY is stored, so the next measured step spans the
			// skipped packets.
			if(playerUtil.isNearIce() || playerUtil.isOnSlimeBlock())
				return;
			
			if(user != null) {
				
				Position to =  new Position(	packet.getDoubles().read(0), 
						packet.getDoubles().read(1), 
						packet.getDoubles().read(2));
				
				double y = to.getY();
				double lastY = this.lastY;
				
				this.lastY = y;
				
				double diff = Math.abs(y - lastY);
				double lastDiff = this.lastDiff;
				
				this.lastDiff = diff;
				
				// Steps of 0 and 0.5 never count. Neither do repeats on special ground or while
				// stuck in a block, nor a step just above 0.0125 on stairs.
				if(diff == lastDiff && diff != 0.0 && diff != 0.5
						&& !playerUtil.isOnSpecialGround() && !playerUtil.isStuckInBlock()
						&& !(diff > 0.0125 && diff < 0.01251 && playerUtil.isOnStairs())) { //This small step is allowed on stairs
					
					// Flags on the third equal step in a row and then starts over, so a steady
					// repeat flags on every third packet.
					if(repeatCount++ > 1) {
						flag(user, "Ydist = " + diff + ", Last-Ydist = " + lastDiff);
						repeatCount = 0;
					}
				}
				else {
					repeatCount = 0;
				}
			}
		}
	}
}
