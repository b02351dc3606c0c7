/*
 * Flags a player whose pitch falls outside -90 to 90 degrees, checked on each movement packet.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class PitchCheck extends Check {
	
	  

	  public PitchCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet) {
		    
		    if (this.user != user) {
		      return;
		    }
		    
		 
		    
		    Player p = user.getPlayer();
		    

		    
		    if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      // The pitch comes from the player's current eye location on the server, not from the
		      // packet. Both bounds are exclusive, so exactly 90 or -90 passes.
		      float pitch = p.getEyeLocation().getPitch();
		      
		      if (pitch > 90.0F) {
		        flag(user, "Pitch = " + pitch);
		      } else if (pitch < -90.0F) {
		        flag(user, "Pitch = " + pitch);
		      }
		    }
	  
	  
}
}
