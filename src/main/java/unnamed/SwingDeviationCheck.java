/*
 * Flags a user whose arm swings come at too even an interval, judged by running averages of the
 * interval and of its deviation. Movement packets count ticks since the last swing. Each swing
 * turns that count into milliseconds, updates both averages and clears the count. An interact
 * listener sets leftClicking, and swings made while it is set leave the averages alone.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.ARM_ANIMATION;
import static com.comphenix.protocol.PacketType.Play.Client.BLOCK_DIG;
import static com.comphenix.protocol.PacketType.Play.Client.FLYING;
import static com.comphenix.protocol.PacketType.Play.Client.LOOK;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.event.EventHandler;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class SwingDeviationCheck extends Check {

	public SwingDeviationCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected int tickCount, violations;
	protected boolean leftClicking;
	
	protected double averageSpeed, averageDeviation;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		if(packet.getType() == ARM_ANIMATION) {
			final int ticks = tickCount;
			
			tickCount = 0;
			
			// Swings more than five ticks apart, or made while leftClicking is set, update
			// nothing, though the tick count has already been cleared.
			if(leftClicking || ticks > 5)
				return;
			
			// Each movement packet is taken as 50 ms; e.g. 3 ticks give 150.
			final double speed = ticks*50.0;
			
			// Each average gives the new sample a weight of 1/15; e.g. an average of 150 and a
			// speed of 100 give (2100 + 100) / 15 ≈ 146.7.
			averageSpeed = ((averageSpeed*14.0) + speed) /15.0;
			
			final double deviation = Math.abs(speed - averageSpeed);
			
			averageDeviation = ((averageDeviation*14.0) + deviation) /15.0;
			
			sendDebug(this, "Average = " + averageDeviation);
			
			if(averageDeviation < 5.0) {
				// Flags from the twelfth low-deviation swing in a row with no decay between them.
				if(violations++ > 10) {
					flag(user, "AvgDeviation = " + averageDeviation + ", VL = " + violations);
				}
			}
			else {
				// The cast truncates; e.g. 12 becomes 9 and 1 becomes 0.
				violations = (int) (violations * 0.75); //Vl decay
			}
		}
		else if(packet.getType() == BLOCK_DIG) {
			// Dig packets neither count as a tick nor end an interval.
			return;
		}
		else if(packet.getType() == LOOK 
				|| packet.getType() == FLYING
				|| packet.getType() == POSITION
				|| packet.getType() == POSITION_LOOK) {
			tickCount++;
		}
	}
	
	@EventHandler
	public void onPlayerInteract(PlayerInteractEvent event) {
		// Every check hears every player's clicks, so only this check's own user counts.
		if(UserManager.instance.getUser(event.getPlayer()) != this.user) {
			return;
		}
		if(event.getAction() == Action.LEFT_CLICK_BLOCK) {
			leftClicking = true;
		}
		else {
			// Any other action clears the flag, so each new click decides it again.
			leftClicking = false;
		}
	}
}
