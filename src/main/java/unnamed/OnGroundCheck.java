/*
 * Compares the client's on-ground flag in movement packets with server-side ground checks,
 * skipping players who may fly or are riding. Two patterns raise a shared flagCount. The first is
 * server-side ground for three packets in a row while the packet says airborne, away from liquid,
 * climbables, webs and special blocks. The second is being near ground with a fall distance above
 * 2. A packet matching neither resets the count.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class OnGroundCheck extends Check {

	  protected boolean lastOnGround;
	  protected boolean lastLastOnGround;
	  protected int flagCount;

	  public OnGroundCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet)
	  {
		    
		    if (this.user != user) {
		      return;
		    }
		    
		    
		    if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      Player p = user.getPlayer();
		      
		      PlayerUtil playerUtil = new PlayerUtil(p);
		      
		      if (p.getAllowFlight()) {
		        return;
		      }
		      
		      if (p.isInsideVehicle()) {
		        return;
		      }
		      
		      // A block below counts as ground here as well as isOnGround.
		      boolean onGround = (playerUtil.isOnGround()) || (playerUtil.hasBlockBelow());
		      // Old values are read before the shift, so prevPrevOnGround gets the state from two
		      // packets back and not the current one.
		      boolean prevOnGround = this.lastOnGround;
		      boolean prevPrevOnGround = this.lastLastOnGround;
		      
		      this.lastOnGround = onGround;
		      this.lastLastOnGround = prevOnGround;
		      
		      sendDebug(this, "OnGround = " + onGround + ", GroundPacket = " + packet.getBooleans().read(0));
		      if ((onGround) && (prevOnGround) && (prevPrevOnGround) && (!packet.getBooleans().read(0)) && (!playerUtil.isNearLiquid()) && (!playerUtil.isOnClimbable()) && (!playerUtil.isInWeb()) && (!playerUtil.isOnSpecialBlock()))
		      {
		        // The 12th consecutive match flags.
		        if (this.flagCount++ > 10) {
		          flag(user, "OnGround = " + onGround + ", GroundPacket = " + packet.getBooleans().read(0));
		        }
		      }
		      else if ((playerUtil.isNearGround()) && (p.getFallDistance() > 2.0F))
		      {
		        // This flags once the shared count is above 3, for example on the 5th match in a
		        // row. Earlier matches of the first pattern also raise this count.
		        if (this.flagCount++ > 3) {
		          flag(user, "FallDistance = " + p.getFallDistance() + ", NearGround = " + playerUtil.isNearGround());
		        }
		      }
		      else this.flagCount = 0;
		    }
		  }

}
