/*
 * Flags horizontal steps between position packets that exceed a large limit of 0.91, scaled up by
 * the Speed amplifier, or 1.4 on ice, with no ground condition. The previous position is kept in a
 * field. Flight, raised walk speed, hits within 600 ms and teleports within 1000 ms skip the
 * check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedLowCheck extends Check {

	public SpeedLowCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user)return;
		if(packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			Player p = user.getPlayer();
			PlayerUtil playerUtil = new PlayerUtil(p);
			MathUtil mathUtil = new MathUtil();
			if(p.getAllowFlight())return;
			if(p.getWalkSpeed() > 0.205)return;
			MovementTracker tracker = user.getTracker();
			if(System.currentTimeMillis() - tracker.getHitTime() < 600 && tracker.getHitTime() != 0L)return;
			if(System.currentTimeMillis() - tracker.getTeleportTime() < 1000 && tracker.getTeleportTime() != 0L)return;
			Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
			Position from = lastPosition;
			lastPosition = to;
			if(from == null)return;
			double dist = mathUtil.horizontalDistance(to, from);
			double max = 0.91;
			max += (playerUtil.getPotionEffectAmplifier(PotionEffectType.SPEED) * max);
			// On ice the limit is replaced, not added to, so Speed is ignored there.
			if(playerUtil.isOnIce())max = 1.4;
			if(dist > max) {
				// The third consecutive violation is the first to flag.
				if(flagCount++ > 1) {
					flag(user, "Distance = " + dist);
				}
			} else {
				flagCount = 0;
			}
		}
	}
	protected Position lastPosition;
	protected int flagCount;
}
