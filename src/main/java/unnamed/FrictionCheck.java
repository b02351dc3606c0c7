/*
 * Compares each horizontal movement with the previous one scaled by a 0.91 friction factor, and
 * flags when the increase is too large. Position, squared distance and ground state carry over
 * between packets in fields. Hits within 600 ms, players allowed to fly and raised walk speeds
 * skip the check.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class FrictionCheck extends Check {

	public FrictionCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}

	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user)return;
		Player p = user.getPlayer();
		PlayerUtil playerUtil = new PlayerUtil(p);
		if(p.getAllowFlight())return;
		if(p.getWalkSpeed() > 0.205)return;
		if(packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
			Position from = lastPosition;
			lastPosition = to;
			if(from == null)return;
			MovementTracker tracker = user.getTracker();
			if(System.currentTimeMillis() - tracker.getHitTime() < 600 && tracker.getHitTime() != 0L)return;
			final double distX = to.getX() - from.getX();
			final double distZ = to.getZ() - from.getZ();
			// Squared horizontal distance with no square root; lastDist holds the same squared
			// value from the previous packet.
			final double dist = distX * distX + distZ * distZ;
			final double lastDist = this.lastDist;
			this.lastDist = dist;
			final boolean onGround = playerUtil.isOnGround();
			final boolean lastOnGround = this.lastOnGround;
			this.lastOnGround = onGround;
			final float friction = 0.91F;
			final double shiftedLastDist = lastDist * friction;
			final double equalness = dist - shiftedLastDist;
			// Example: dist 0.05 after lastDist 0.04 gives 0.05 - 0.0364 = 0.0136, which scales to
			// about 1.88, above the 1.02 limit.
			final double scaledEqualness = 138 * equalness;
			// Only evaluated while in liquid and off ground for two packets; otherwise the streak
			// is left untouched rather than reset.
			if(!onGround && !lastOnGround && playerUtil.isInLiquid())
				if(scaledEqualness >= 1.02D) {
					if(flagCount++ > 6) {
						this.flag(user, "ScaledEqualness = " + scaledEqualness);
					}
				} else {
					flagCount = 0;
				}
		}
	}

	protected double lastDist;
	protected boolean lastOnGround;
	protected Position lastPosition;
	protected int flagCount;
}
