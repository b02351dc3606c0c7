/*
 * Flags any horizontal step between position packets that exceeds a limit, whatever the ground
 * state. The limit starts at 0.43 and grows with the Speed amplifier. It becomes 0.88 after ice
 * contact within 600 ms, or 1.4 when on ice with contact within 200 ms. Flight, raised walk speed,
 * recent hits and teleports skip the check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedDistanceCheck extends Check {

	public SpeedDistanceCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user)return;
		Player p = user.getPlayer();
		if(packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			PlayerUtil playerUtil = new PlayerUtil(p);
			MathUtil mathUtil = new MathUtil();
			if(p.getAllowFlight())return;
			if(p.getWalkSpeed() > 0.205)return;
			MovementTracker tracker = user.getTracker();
			long time = System.currentTimeMillis();
			if(System.currentTimeMillis() - tracker.getHitTime() < 600 && tracker.getHitTime() != 0L)return;
			if(System.currentTimeMillis() - tracker.getTeleportTime() < 1000 && tracker.getTeleportTime() != 0L)return;
			Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
			Position from = lastPosition;
			lastPosition = to;
			if(from == null)return;
			double dist = mathUtil.horizontalDistance(to, from);
			double max = 0.43;
			max += (playerUtil.getPotionEffectAmplifier(PotionEffectType.SPEED) * max);
			if(time - tracker.getIceTime() < 600) {
				// These assignments replace rather than add to the potion-adjusted limit, so ice
				// overrides Speed.
				max = 0.88;
			}
			if(time - tracker.getIceTime() < 200 && playerUtil.isOnIce()) {
				max = 1.4;
			}
			this.sendDebug(this, "Dist = " + dist);
			if(dist > max) {
				// The fourth consecutive violation is the first to flag.
				if(flagCount++ > 2) {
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
