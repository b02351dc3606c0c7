/*
 * Counts consecutive movement packets that arrive while the tracker reports a timeout and a
 * keep-alive delay over 1000 ms. It flags once the run is long enough, and any movement packet
 * outside that state resets the run.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

public class FakeLagCheck extends Check {

	  protected int fakeLagFlags;

	  public FakeLagCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  @Override
	  public void onPacket(UserData user, PacketContainer packet) {
		    
		    if (this.user != user) {
		      return;
		    }
		    
		
		    
		    if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      MovementTracker data = user.getTracker();
		      
		      if ((data.isTimedOut()) && (data.getKeepAliveDelay() > 1000))
		      {
		        // Post-increment compares the old value, so packets 1 to 11 only count; the 12th
		        // and each later one in the run flag.
		        if (this.fakeLagFlags++ > 10) {
		          flag(user, "Ping = " + data.getKeepAliveDelay() + ", Sent Valid Packet (FAKE LAG!)");
		        }
		      }
		      else this.fakeLagFlags = 0;
		    }
		  }


}
