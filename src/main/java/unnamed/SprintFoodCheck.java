/*
 * Flags a player who is sprinting with a food level below 6 on every position packet, with no
 * streak or previous-position state; players allowed to fly are skipped.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class SprintFoodCheck extends Check {

	public SprintFoodCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user)return;
		if(packet.getType() == PacketType.Play.Client.POSITION || packet.getType() == PacketType.Play.Client.POSITION_LOOK) {
			Player p = user.getPlayer();
			if(p.getAllowFlight())return;
			if(user != null) {
				// Each matching packet flags at once, with no threshold.
				if(p.isSprinting() && p.getFoodLevel() < 6) {
					flag(user, "Sprinting = " + p.isSprinting()  + ", Food-Level = " + p.getFoodLevel());
				}
			}
		}
	}
}
