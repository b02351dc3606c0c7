/*
 * Registers a check whose packet handler returns after the user match and does nothing else, so it
 * never flags and keeps no state.
 */
package unnamed;

import com.comphenix.protocol.events.PacketContainer;

public class NoOpCheck extends Check {

	public NoOpCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}

	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}

	}

}
