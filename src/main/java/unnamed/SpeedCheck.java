/*
 * Flags horizontal movement over a limit while the player has been off the ground for three
 * accepted position packets. Each position or position-look packet is compared with the previous
 * accepted position. The limit starts at 0.341, grows with the Speed effect, and is replaced after
 * recent ice or slime contact.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffectType;

public class SpeedCheck extends Check {

	  protected Position lastLocation;
	  protected int flagCount;
	  protected boolean lastOnGround;
	  protected boolean lastLastOnGround;
	  

	  
	  public SpeedCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet)
	  {

		    if (this.user != user) {
		      return;
		    }
		    
		    if ((packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      Player p = user.getPlayer();
		      
		      PlayerUtil playerUtil = new PlayerUtil(p);
		      MathUtil mathUtil = new MathUtil();
		      
		      if (p.getAllowFlight()) {
		        return;
		      }
		      
		      // Walk speeds above 0.205 skip the check; the default of 0.2 passes.
		      if (p.getWalkSpeed() > 0.205)
		      {
		        return;
		      }
		      
		      MovementTracker data = user.getTracker();
		      
		      long time = System.currentTimeMillis();
		      
		      // These returns leave lastLocation and the ground history unchanged, so the next
		      // accepted packet is compared with the position from before the skip. A zero time
		      // means nothing was recorded, so that window is ignored.
		      if ((System.currentTimeMillis() - data.getHitTime() < 600L) && (data.getHitTime() != 0L)) {
		        return;
		      }
		      
		      if ((System.currentTimeMillis() - data.getTeleportTime() < 1000L) && (data.getTeleportTime() != 0L)) {
		        return;
		      }
		      
		      Position to = new Position(packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
		      Position from = this.lastLocation;
		      this.lastLocation = to;
		      
		      // The first accepted packet only sets the baseline.
		      if (from == null) {
		        return;
		      }
		      
		      double dist = mathUtil.horizontalDistance(to, from);
		      
		      double max = 0.341D;
		      
		      // A multiplier of 0.2, for example, gives 0.341 + 0.0682 = 0.4092.
		      max += max * playerUtil.getSpeedMultiplier(PotionEffectType.SPEED);
		      
		      // These assignments replace the potion-scaled limit rather than add to it.
		      if ((time - data.getIceTime() < 600L) || (time - data.getSlimeTime() < 600L)) {
		        max = 0.53D;
		      }
		      
		      if ((time - data.getIceTime() < 400L) && (playerUtil.isInLiquid())) {
		        max = 1.4D;
		      }
		      
		      boolean onGround = playerUtil.isOnGround();
		      boolean prevOnGround = this.lastOnGround;
		      boolean prevPrevOnGround = this.lastLastOnGround;
		      
		      this.lastOnGround = onGround;
		      this.lastLastOnGround = prevOnGround;
		      
		      sendDebug(this, "Dist = " + dist);
		      if ((dist > max) && (!onGround) && (!prevOnGround) && (!prevPrevOnGround) && (!playerUtil.isInLiquid()))
		      {
		        // The seventh consecutive over-limit airborne packet flags; any other accepted
		        // packet resets the count.
		        if (this.flagCount++ > 5) {
		          flag(user, "Distance = " + dist);
		        }
		      }
		      else {
		        this.flagCount = 0;
		      }
		  }
		}
}
