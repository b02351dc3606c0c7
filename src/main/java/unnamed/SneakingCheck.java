/*
 * Flags a player who moves horizontally too fast while sneaking, judged from position packets.
 * Each position is compared with the one stored from the previous packet. Hits within 400 ms skip
 * the check, ice contact within 400 ms doubles the allowed step to 0.24, and flagging needs a
 * streak of violations.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class SneakingCheck extends Check {

	public SneakingCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user)return;
		if(packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			Player p = user.getPlayer();
			if(p.getAllowFlight())return;
			if(user != null) {
				MovementTracker tracker = user.getTracker();
				Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
				Position from = lastPosition;
				lastPosition = to;
				if(from == null)return;
				if(System.currentTimeMillis() - tracker.getHitTime() < 400)return;
				Vector vec = to.toVector().setY(0);
				double dist = vec.distance(from.toVector().setY(0));
				double max;
				if(System.currentTimeMillis() - tracker.getIceTime() < 400) {
					max = 0.24;
				} else {
					max = 0.12;
				}
				if(p.isSneaking() && dist > max && p.getFallDistance() == 0) {
					// Post-increment means the seventh consecutive violation (count 6) is the
					// first to flag; any clean packet resets the count.
					if(flagCount++ > 5) {
						flag(user, "Sneaking = " + p.isSneaking() + ", Distance = " + dist + ", Max = " + max);
					}
				} else {
					flagCount = 0;
				}
			}
		}
	}
	protected Position lastPosition;
	protected int flagCount;
}
