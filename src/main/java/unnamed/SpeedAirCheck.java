/*
 * Flags horizontal steps that are too long while the player has been off solid ground for three
 * packets in a row. Each call shifts the ground state of the two previous packets through two
 * fields. The limit grows with the Speed amplifier or is raised on ice. Flight, raised walk speed,
 * recent hits (600 ms) and teleports (1000 ms) skip the check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedAirCheck extends Check {

	public SpeedAirCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	@Override
	@SuppressWarnings("unused")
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
			boolean onGround = playerUtil.isOnSolidGround();
			boolean lastOnGround = this.lastOnGround;
			boolean lastLastOnGround = this.lastLastOnGround;
			this.lastOnGround = onGround;
			this.lastLastOnGround = lastOnGround;
			double max = 0.91;
			// Each amplifier level adds another 0.91, so an amplifier of 1 gives 1.82.
			max += (playerUtil.getPotionEffectAmplifier(PotionEffectType.SPEED) * max);
			if(playerUtil.isOnIce())max = 1.4;
			// Being on ice resets the streak regardless of distance.
			if(dist > max && !onGround && !lastOnGround && !lastLastOnGround && !playerUtil.isOnIce()) {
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
	protected boolean lastOnGround;
	protected boolean lastLastOnGround;
}
