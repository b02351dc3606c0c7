/*
 * Flags a user whose ratio of movement packets to rotation packets between entity-use packets
 * repeats exactly. Movement and rotation packets raise the two counters, and each entity-use
 * packet turns them into a ratio, compares it with the previous one and clears both counters.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.FLYING;
import static com.comphenix.protocol.PacketType.Play.Client.LOOK;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;
import static com.comphenix.protocol.PacketType.Play.Client.USE_ENTITY;

import com.comphenix.protocol.events.PacketContainer;

public class ClickRatioCheck extends Check {
	
	protected int flyingCount, lookCount, streak;
	protected double lastDiff;
	
	public ClickRatioCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}

	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		if(packet.getType() == USE_ENTITY) {
			// The 0.5 keeps the divisor above zero, and flyingCount also counts rotation packets;
			// e.g. one position and two look packets give 3 / 2.5 = 1.2.
			double diff = flyingCount / (lookCount + 0.5);
			
			sendDebug(this, "Diff = " + diff);
			
			if(diff > 0.6 && diff <= 2.0 && !(diff >= 0.8 && diff < 0.87)) { //Ratios from 0.8 up to 0.87 are not counted
				if(diff == lastDiff) {
					// Post-increment: this flags from the fourth equal ratio in a row. Ratios
					// outside the counted range leave streak untouched but still replace lastDiff.
					if(streak++ > 2) {
						flag(user, "Diff = " + diff);
					}
				}
				else {
					streak = 0;
				}
			}
			
			lastDiff = diff;
			
			lookCount = 0;
			flyingCount = 0;
		}
		
		else if(packet.getType() == LOOK || packet.getType() == POSITION_LOOK) {
			lookCount++;
			flyingCount++;
		}
		
		else if(packet.getType() == FLYING || packet.getType() == POSITION) {
			flyingCount++;
		}
	}
}
