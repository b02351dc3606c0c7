/*
 * On each entity-use packet, finds the target among the world's entities by id. For a living
 * target it compares a horizontal distance with a value predicted from the whole-block part of
 * that distance. Three suspect hits in a row flag, and any other hit on a living target clears the
 * counter.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.USE_ENTITY;

import com.comphenix.protocol.events.PacketContainer;

import java.util.Optional;

import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.util.Vector;

public class PredictionReachCheck extends Check {
	
	public PredictionReachCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected int predictionFlags;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		Player p = user.getPlayer();
		
		final PlayerUtil playerUtil = new PlayerUtil(p);
	
		
		if(packet.getType() == USE_ENTITY) {
			Optional<Entity> entityOp = p.getWorld().getEntities().stream()
		    		 .filter(entity -> entity.getEntityId() == packet.getIntegers().read(0))
		    		 .findFirst();
			Entity entity = null;
			
			if(entityOp.isPresent()) {
				entity = entityOp.get();
			}
			
			if(entity == null) {
				return;
			}
			
			if(entity instanceof LivingEntity) { 
				// The player's point sits at Y 0 with X and Z cut to block coordinates, while the
				// target keeps its exact X and Z.
				final Vector vec = p.getLocation().toVector().setY(0.0).setX(p.getLocation().getBlockX()).setZ(p.getLocation().getBlockZ());
				
				float distF = (float)vec.distance(entity.getLocation().toVector().setY(0.0));
				// The same distance, truncated to an int before distF loses 0.6.
				int dist = (int)vec.distance(entity.getLocation().toVector().setY(0.0));

				distF -= 0.6;
				
				// E.g. a distance of 4.2 gives dist 4, distF 3.6, prediction 2.4 and offset (2.4 +
				// 3.6) % 3.1 = 2.9.
				float prediction = (float)(dist * 0.6);
				float offset = (float)((prediction + distF) % 3.1);
				
				
				// The keep-alive delay is an integer here, so the division truncates; e.g. 250
				// lowers the prediction by 2.
				prediction -= user.getTracker().getKeepAliveDelay()/100;
				
				sendDebug(this, "Prediction = " + prediction + ", Offset = " + offset + ", DistF = " + distF + ", Dist = " + dist);
				
				Entity range = playerUtil.findNearbyEntity(entity);
				
				//================
				//Prediction Reach
				if(Math.abs(distF - prediction) > 0.6 && distF > 3.f && offset < 3.f && prediction > 1.6 && range == null) {
					if(predictionFlags++ > 1) {
						flag(user, "Prediction = " + prediction + ", Offset = " + offset + ", DistF = " + distF);
					}
				}
				else {
					predictionFlags = 0;
				}
			}
		}
	}
}
