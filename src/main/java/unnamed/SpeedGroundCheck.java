/*
 * Flags horizontal steps that are too long while the player was on ground in both this and the
 * previous position packet. The previous ground state is kept in a field and swapped on each call.
 * The limit of 0.305 grows with the Speed amplifier and becomes 0.56 after recent ice contact.
 * Flight, raised walk speed, hits within 600 ms and teleports within 1000 ms skip the check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedGroundCheck extends Check {

	public SpeedGroundCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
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
			lastPosition = to;
			if(from == null)return;
			double dist = mathUtil.horizontalDistance(to, from);
			boolean onGround = playerUtil.isOnGround();
			boolean lastOnGround = this.lastOnGround;
			this.lastOnGround = onGround;
			sendDebug(this, "Dist = " + dist + ", OnGround = " + onGround + ", LastOnGround = " + lastOnGround);
			double max = 0.305;
			// Example: an amplifier of 1 gives 0.305 + 0.305 = 0.61.
			max += (playerUtil.getPotionEffectAmplifier(PotionEffectType.SPEED) * max);
			if(time - tracker.getIceTime() < 600) {
				max = 0.56;
			}
			// Ice and climbable blocks reset the streak instead of being measured.
			if(dist > max && onGround && lastOnGround && !playerUtil.isOnIce() && !playerUtil.isOnClimbable()) {
				// The sixth consecutive violation is the first to flag.
				if(flagCount++ > 4) {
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
}
