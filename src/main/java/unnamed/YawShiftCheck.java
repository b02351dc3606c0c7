/*
 * On each attack action, compares the yaw change since the previous attack with the change
 * measured at the attack before that. It flags when consecutive changes differ by a tiny but
 * nonzero amount. The stored location and yaw change carry over only between attacks.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.USE_ENTITY;

import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

import org.bukkit.Location;
import org.bukkit.entity.Player;

public class YawShiftCheck extends Check {

	public YawShiftCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}

	MathUtil comparator = new MathUtil();

	protected Location lastLocation;
	protected double lastYawDiff;

	protected int bracketCount;

	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		Player p = user.getPlayer();
		
		if(packet.getType() == USE_ENTITY) {
			// Only attack actions are measured, so other entity-use packets leave the stored state
			// unchanged.
			if(packet.getEntityUseActions().read(0) != EnumWrappers.EntityUseAction.ATTACK) {
				return;
			}
			
			
			Location to = p.getLocation();
			Location from = lastLocation;
			
			lastLocation = to;
			
			if(from == null)
				return;
			
			// Compares the current eye yaw with the yaw stored at the previous attack; e.g. 370
			// against 5 gives 365, which the modulo reduces to 5.
			double diff = Math.abs(p.getEyeLocation().getYaw() - from.getYaw());
			double shiftedDiff = diff % 360.f;
			
			
			double lastDiff = lastYawDiff;
			
			// The stored value is the difference before the modulo, while this attack's comparison
			// uses the reduced one.
			lastYawDiff = diff;
			
			if(comparator.isNearlyEqual(shiftedDiff, lastDiff)) //If they aren't far enough apart to detect this then cancel
				return;
			
			double shiftedLastDiff = Math.abs(shiftedDiff - lastDiff);
			
			sendDebug(this, "ShiftedLastDiff = " + shiftedLastDiff);
			
			// A gap counts only when it is between 0 and 0.1 and not between 0.051 and 0.053; e.g.
			// 0.03 counts and 0.052 clears the count.
			final boolean isWithinBracket = shiftedLastDiff > 0.f && shiftedLastDiff < 0.1;
			final boolean isFalsePositive = shiftedLastDiff > 0.051 && shiftedLastDiff < 0.053;
			
			if(isWithinBracket && !isFalsePositive) {
				// Flags from the third counted attack in a row.
				if(bracketCount++ > 1) {
					flag(user, "ShfitedLastDiff = " + shiftedLastDiff + ", IsWithinBracket = " + isWithinBracket);
				}
			}
			else {
				bracketCount = 0;
			}
		}
	}
}
