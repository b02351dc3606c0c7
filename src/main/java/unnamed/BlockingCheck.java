/*
 * Flags a player who moves horizontally too fast while blocking, judged from position packets.
 * Each packet's position is compared with the one stored from the previous packet. Recent hits
 * skip the check, recent ice contact doubles the allowed step, and only a run of consecutive
 * violations flags.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class BlockingCheck extends Check {

	public BlockingCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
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
				// Stored before the early returns so the next packet always measures from this
				// one.
				lastPosition = to;
				if(from == null)return;
				if(System.currentTimeMillis() - tracker.getHitTime() < 600)return;
				Vector vec = to.toVector().setY(0);
				double dist = vec.distance(from.toVector().setY(0));
				double max;
				if(System.currentTimeMillis() - tracker.getIceTime() < 600) {
					max = 0.16;
				} else {
					max = 0.08;
				}
				if(p.isBlocking() && dist > max && p.getFallDistance() == 0) {
					// Post-increment means the ninth consecutive violation (count 8) is the first
					// to flag.
					if(flagCount++ > 7) {
						flag(user, "Blocking = " + p.isBlocking() + ", Distance = " + dist + ", Max = " + max);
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
