/*
 * Flags a client that claims to be on the ground while the server-side checks find no ground under
 * it. Some packets are skipped without touching the counter: flight allowed, a boat within 2 by 3
 * by 2 blocks, a skull at the feet, a tracker timeout, or under 200 ms since join.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class GroundSpoofCheck extends Check {

	  protected int groundFlags;
	  
	  public  GroundSpoofCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet) {
		    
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
		      
		  
		      MovementTracker data = user.getTracker();
		      
		      // Boats are found by matching the nearby entities' string form against CraftBoat.
		      if (p.getNearbyEntities(2, 3, 2).toString().contains("CraftBoat")) {
		        return;
		      }
		      
		      if (p.getLocation().getBlock().getType().toString().contains("SKULL")) {
		        return;
		      }

		      if (data.isTimedOut()) {
		        return;
		      }
		      
		      if (System.currentTimeMillis() - data.getJoinTime() < 200) {
		        return;
		      }
		      
		      // Boolean 0 is the packet's on-ground field. All three server-side ground checks
		      // must be false for a match.
		      if ((!playerUtil.isStandingOnBlock()) && (!playerUtil.hasBlockBelow()) && (!playerUtil.isOnGround()) && packet.getBooleans().read(0))
		      {
		        // The fourth consecutive mismatch flags, because the old value must be above 2; a
		        // matching packet resets the count.
		        if (this.groundFlags++ > 2) {
		          flag(user, "On-Ground = " + playerUtil.isStandingOnBlock() + ", Has-Ground = " + playerUtil.hasBlockBelow() + ", Ground-Packet = " + packet.getBooleans().read(0));
		        }
		      }
		      else this.groundFlags = 0;
		    }
		  }
}
