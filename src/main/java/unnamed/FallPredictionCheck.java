/*
 * Compares each vertical step of a user's reported positions with a step predicted from the
 * previous one, and flags repeated mismatches while off the ground. The last point, the last step
 * and the ground state of the past two packets persist between calls. A user with flight allowed,
 * near an entity whose string form contains CraftBoat, or within 1750 ms of a nonzero slime
 * timestamp is skipped.
 */
package unnamed;

import static com.comphenix.protocol.PacketType.Play.Client.POSITION;
import static com.comphenix.protocol.PacketType.Play.Client.POSITION_LOOK;

import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class FallPredictionCheck extends Check {
	
	public FallPredictionCheck(UserData user, String check, CheckType type,
			PunishmentType punishment) {
		super(user, check, type, punishment);
	}
	
	protected Position lastPosition;
	protected double lastDistY;
	
	protected boolean lastOnGround, lastLastOnGround;
	
	protected int flagCount;
	
	@Override
	public void onPacket(UserData user, PacketContainer packet) {
		if(this.user != user) {
			return;
		}
		
		Player p = user.getPlayer();
		
		MathUtil mathUtil = new MathUtil();
		PlayerUtil playerUtil = new PlayerUtil(p);
		
		if(p.getNearbyEntities(2, 3, 2).toString().contains("CraftBoat")) {
			return;
		}
		
		if(p.getAllowFlight())
			return;
		
		if(packet.getType() == POSITION || packet.getType() == POSITION_LOOK) {
			MovementTracker data = user.getTracker();
		
			if (System.currentTimeMillis() - data.getSlimeTime() < 1750 && data.getSlimeTime() != 0) {
		        return;
		      }
			
			Position to = new Position(			packet.getDoubles().read(0), 
												packet.getDoubles().read(1), 
												packet.getDoubles().read(2));
			
			Position from = lastPosition;
			
			// The point is stored before the null check, so the first packet only seeds the start
			// point.
			lastPosition = to;
			
			if(from == null)
				return;
			
			// The local lastDistY holds the previous step before the field is overwritten with the
			// new one.
			double distY = to.getY() - from.getY(), lastDistY = this.lastDistY;
			
			this.lastDistY = distY;
			
			// Subtracts 0.08 from the previous step and scales the result by 0.98; e.g. a previous
			// step of 0 predicts about -0.0784.
			double predictedDist = (lastDistY - 0.08)*0.98F;
			
			boolean onGround = (playerUtil.isOnGround() || playerUtil.isOnSolidBlock());
			boolean lastOnGround = this.lastOnGround;
			boolean lastLastOnGround = this.lastLastOnGround;
			
			this.lastOnGround = onGround;
			this.lastLastOnGround = lastOnGround;
			
			// Ground contact in this packet or either of the two before it, or a prediction within
			// 0.005 of zero, clears the count.
			if(onGround || lastOnGround || lastLastOnGround || Math.abs(predictedDist) <= 0.005) {
				flagCount = 0;
			}
			else {
				//Moves that match the predicted fall are not counted
				if(mathUtil.isNearlyEqual(distY, predictedDist)) {
					return;
				}
				
				// Flags from the third mismatch. Matching moves return before this line without
				// clearing the count, so the mismatches need not be consecutive.
				if(flagCount++ > 1) {
					flag(user, "DistY = " + distY + ", PredictedDist = " + predictedDist);
				}
			}
		}
	}
}
