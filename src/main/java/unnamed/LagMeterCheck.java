/*
 * Stamps the user's movement tracker with the current time of each keep-alive packet, from and to
 * the client separately. The tracker derives a keep-alive delay and a timeout from these stamps;
 * this check never flags anyone itself.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

public class LagMeterCheck extends Check {
    public LagMeterCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
    }

    @Override
    public void onPacket(UserData user, PacketContainer packet) {
    	if(this.user != user) {
    		return;
    	}
        if (packet.getType() == PacketType.Play.Client.KEEP_ALIVE) {
        	if(user != null) {
        		MovementTracker data = user.getTracker();
        		data.setLastClientPacket(System.currentTimeMillis());
        	}
        } else if (packet.getType() == PacketType.Play.Server.KEEP_ALIVE) {
        	if(user != null) {
        		MovementTracker data = user.getTracker();
        		data.setLastServerPacket(System.currentTimeMillis());
        	}
        }
    }
}
