/*
 * Counts attack packets that arrive within 5 ms of the player's latest movement packet and flags
 * the player once such a streak grows long. Look, flying and position packets only refresh the
 * timestamp that the attack branch compares against.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

public class AuraCheckA extends Check {
	
	protected long lastMovementTime;
	protected int hitCount;

	public AuraCheckA(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}

	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user){
			return;
		}
		
		if(packet.getType() == PacketType.Play.Client.USE_ENTITY){
			if(System.currentTimeMillis() - lastMovementTime < 5){
				// Post-increment compares the old count, so hits 1 to 11 of a streak pass silently
				// and the 12th and each later one flags. lastMovementTime starts at 0, so no hit
				// can qualify before the first movement packet.
				if(hitCount++ > 10){
					flag(user, "Threshhold = " + (System.currentTimeMillis() - lastMovementTime));
				}
			}else{
				// A single hit 5 ms or more after movement ends the streak.
				hitCount = 0;
			}
		}else if(packet.getType() == PacketType.Play.Client.LOOK || packet.getType() == PacketType.Play.Client.FLYING || packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK){
			lastMovementTime = System.currentTimeMillis();
		}
	}
}
