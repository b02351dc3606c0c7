/*
 * Flags a user who, after the server sends an upward push, does not rise by that push within a
 * window of movement packets sized from the keep-alive delay. Outbound velocity and explosion
 * packets aimed at the user's own player store the vertical push and start a wait. Each later
 * movement packet measures the rise between stored server locations and then either ends the wait
 * or counts an air tick.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.FLYING;
import static com.comphenix.protocol.PacketType.Play.Client.LOOK;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;
import static com.comphenix.protocol.PacketType.Play.Server.ENTITY_VELOCITY;
import static com.comphenix.protocol.PacketType.Play.Server.EXPLOSION;

import com.comphenix.protocol.events.PacketContainer;

import java.util.Optional;

import org.bukkit.Location;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class VelocityCheck extends Check {
	
	public VelocityCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected double verticalVelocity;
	protected int ticksSinceVelocity;
	
	protected boolean awaitingVelocity;
	
	protected Location lastLocation;
	
	protected int airTicks; 
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		Player p = user.getPlayer();
		
		MovementTracker data = user.getTracker();
		PlayerUtil playerUtil = new PlayerUtil(p);
	
		if(packet.getType() == ENTITY_VELOCITY || packet.getType() == EXPLOSION) {
			// An explosion packet holds no entity id: it is sent only to the player it pushes.
			Optional<Entity> entityOp = packet.getType() == EXPLOSION ? Optional.of(p) : p.getWorld().getEntities().stream()
		    		 .filter(entity -> entity.getEntityId() == packet.getIntegers().read(0))
		    		 .findFirst();
			Entity entity = null;
			
			if(entityOp.isPresent()) {
				entity = entityOp.get();
			}
			
			if(entity == null) {
				return;
			}
			
			// The found entity must be this user's own player. Pushes aimed at anything else are
			// ignored.
			if(!(entity instanceof Player)) {
				return;
			}
			
			if(entity != p) {
				return;
			}

			
			// An explosion's push is its floats 1 to 3 in blocks per tick, scaled here to the
			// velocity packet's units.
			Vector v = packet.getType() == EXPLOSION
					? new Vector(packet.getFloat().read(1) * 8000.0, packet.getFloat().read(2) * 8000.0, packet.getFloat().read(3) * 8000.0)
					: new Vector(packet.getIntegers().read(1), packet.getIntegers().read(2), packet.getIntegers().read(3));
			
			// Velocity packet units are 1/8000 block per tick, so 3200 gives 0.4.
			double vertical = v.getY() / 8000.0;
			
			// Pushes of 0.2 or less are ignored and leave any wait in progress as it is.
			if(vertical > 0.2) {
				verticalVelocity = vertical;
				
				ticksSinceVelocity = 0;
				
				awaitingVelocity = true;
			}
		}
		else if(packet.getType() == LOOK 
				|| packet.getType() == FLYING
				|| packet.getType() == POSITION
				|| packet.getType() == POSITION_LOOK) {
			// Locations are stored only while waiting, so the first step after a new push starts
			// from a location kept from an earlier wait.
			if(!awaitingVelocity)
				return;
			
			ticksSinceVelocity++;

			Location to = p.getLocation();
			Location from = lastLocation;
			
			lastLocation = to;
			
			if(from == null)
				return;
			
			// E.g. a keep-alive delay of 150 gives 150 / 50 + 5 = 8 ticks.
			final int maxTicks = (data.getKeepAliveDelay() / 50) + 5;
			
			double dist = to.getY() - from.getY();
			
			sendDebug(this, "Dist = " + dist + ", Ticks = " + ticksSinceVelocity + ", MaxTicks = " + maxTicks);
			
			// The wait ends once the window passes, once the rise exceeds 99% of the push (more
			// than 0.396 for 0.4), or when the player is in liquid, stuck in a block or on special
			// ground.
			if(ticksSinceVelocity > maxTicks
					|| dist > (verticalVelocity * 0.99) //Allow for slight miscalculation
					|| playerUtil.isInLiquid()
					|| playerUtil.isStuckInBlock()
					|| playerUtil.isOnSpecialGround()) { //Reset
				
				airTicks = 0;
				awaitingVelocity = false;
			}
			else {
				// With no count carried over, this flags when each of the window's maxTicks
				// measured packets falls short. A push that arrives during a wait keeps airTicks,
				// so the count continues across it.
				if(++airTicks >= maxTicks) {
					airTicks = 0;
					flag(user, "Dist = " + dist + ", Ticks = " + ticksSinceVelocity + ", MaxTicks = " + maxTicks);
				}
			}
		}
	}
}
