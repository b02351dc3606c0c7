/*
 * Flags horizontal movement faster than 0.1 per position packet while the player is in a web. The
 * previous position is kept in a field, hits within 400 ms skip the check, and flagging needs a
 * streak.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class WebCheck extends Check {

	public WebCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user)return;
		if(packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			Player p = user.getPlayer();
			PlayerUtil playerUtil = new PlayerUtil(p);
			if(p.getAllowFlight())return;
			if(user != null) {
				MovementTracker tracker = user.getTracker();
				Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
				Position from = lastPosition;
				lastPosition = to;
				// The first packet only seeds lastPosition, since there is nothing to measure from
				// yet.
				if(from == null)return;
				if(System.currentTimeMillis() - tracker.getHitTime() < 400)return;
				Vector vec = to.toVector().setY(0);
				double dist = vec.distance(from.toVector().setY(0));
				double max = 0.1;
				if(playerUtil.isInWeb() && dist > max) {
					// The third consecutive violation is the first to flag; any packet outside a
					// web or below the limit resets the count.
					if(flagCount++ > 1) {
						flag(user, "Web = " + playerUtil.isInWeb() + ", Distance = " + dist + ", Max = " + max);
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
