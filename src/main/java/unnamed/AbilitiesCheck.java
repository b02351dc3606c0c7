/*
 * Flags a player who sends an abilities packet while not allowed to fly. The abilities packet only
 * records the verdict in invalidAbilities. The flag is raised on the next other packet passed to
 * onPacket, which also clears the field, so one bad abilities packet flags at most once.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.entity.Player;

public class AbilitiesCheck extends Check {

	  protected boolean invalidAbilities;

	  
	  public AbilitiesCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet) {
		    
		    if (this.user != user) {
		      return;
		    }
		    
		    
		    Player p = user.getPlayer();
		    
		    if (packet.getType() == Play.Client.ABILITIES)
		    {
		      if (!p.getAllowFlight()) {
		        this.invalidAbilities = true;
		      } else {
		        this.invalidAbilities = false;
		      }
		      
		    }
		    else
		    {
		      if (this.invalidAbilities) {
		        flag(user, "Invalid Abilities Packet Received");
		      }
		      this.invalidAbilities = false;
		    }
		  }

}
