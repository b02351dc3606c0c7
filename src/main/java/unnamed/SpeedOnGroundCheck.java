/*
 * Flags horizontal steps longer than 0.36, scaled by the Speed amplifier, made while the player is
 * on ground in the current packet only. Ice contact within 600 ms sets the limit to 0.4, and ice
 * or climbable blocks reset the streak. Flight, raised walk speed, hits within 600 ms and
 * teleports within 1000 ms skip the check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedOnGroundCheck extends Check {

	public SpeedOnGroundCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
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
			long time = System.currentTimeMillis();
			if(System.currentTimeMillis() - tracker.getHitTime() < 600 && tracker.getHitTime() != 0L)return;
			if(System.currentTimeMillis() - tracker.getTeleportTime() < 1000 && tracker.getTeleportTime() != 0L)return;
			Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
			Position from = lastPosition;
			// Stored before the null test, so the first packet only seeds the position.
			lastPosition = to;
			if(from == null)return;
			double dist = mathUtil.horizontalDistance(to, from);
			boolean onGround = playerUtil.isOnGround();
			sendDebug(this, "Dist = " + dist + ", OnGround = " + onGround);
			double max = 0.36;
			// Example: an amplifier of 1 gives 0.72, but recent ice contact then replaces it with
			// 0.4.
			max += (playerUtil.getPotionEffectAmplifier(PotionEffectType.SPEED) * max);
			if(time - tracker.getIceTime() < 600) {
				max = 0.4;
			}
			if(dist > max && onGround && !playerUtil.isOnIce() && !playerUtil.isOnClimbable()) {
				// The third consecutive violation is the first to flag.
				if(flagCount++ > 1) {
					flag(user, "Distance = " + dist + ", OnGround = " + onGround);
				}
			} else {
				flagCount = 0;
			}
		}
	}
	protected Position lastPosition;
	protected int flagCount;
}
