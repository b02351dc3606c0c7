/*
 * Flags runs of movement packets spaced more than 50 ms apart. The constructor adds its own
 * listener for the four movement types, which finds the sender's UserData and passes the packet to
 * handlePacket. handlePacket ignores other users and times the gap since this user's previous
 * packet.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import me.apex.Hades.Main;

import org.bukkit.entity.Player;

public class PacketRateCheck extends Check {

	  protected long lastPacketTime;
	  protected int flagCount;

	  public PacketRateCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		    
		    addPacketListener(new PacketAdapter(Main.instance, new PacketType[] { Play.Client.POSITION_LOOK, Play.Client.POSITION, Play.Client.FLYING, Play.Client.LOOK }) {
		          public void onPacketReceiving(PacketEvent event) {
		            Player p = event.getPlayer();
		            UserData user = UserManager.instance.getUser(p);
		            if (user == null) return;
		            
		            PacketRateCheck.this.handlePacket(user, event.getPacket());
		          }
		        });
		  }

	  
	  public void handlePacket(UserData user, PacketContainer packet)
	  {
		   
		    if (this.user != user) {
		      return;
		    }
		    
		  
		    
		    MovementTracker data = user.getTracker();
		    
		 
		    
		    if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      long time = System.currentTimeMillis();
		      
		      // The first packet is treated as arriving 50 ms after a previous one, so it never
		      // counts as slow.
		      long lastTime = this.lastPacketTime != 0L ? this.lastPacketTime : time - 50L;
		      
		      // This is stored before the timeout and join-grace returns, so the gap after a
		      // skipped packet is measured from that skipped packet.
		      this.lastPacketTime = time;
		      
		      if (data.isTimedOut()) {
		        return;
		      }
		          
		      // Nothing is counted within 1500 ms of join.
		      if (System.currentTimeMillis() - data.getJoinTime() < 1500L) {
		        return;
		      }

		      if (data.isTimedOut()) {
		        return;
		      }
		      long rate = time - lastTime;
		      
		      if (rate > 50L)
		      {

		        
		        // The old value is compared, so the 12th consecutive gap over 50 ms flags, for
		        // example twelve packets each 60 ms apart. A gap of 50 ms or less resets the
		        // count.
		        if (this.flagCount++ > 10) {
		          flag(user, "Rate = " + rate);
		        }
		      }
		      else this.flagCount = 0;
		    }
		  }
}
