/*
 * Flags clients whose movement packets arrive faster than one per 50 ms on average. The
 * constructor routes incoming movement packets and outgoing server position packets for each
 * player into handlePacket. handlePacket keeps a running balance: each movement packet adds 50 and
 * subtracts the real gap since the previous one. The balance reaching 10 or more counts toward a
 * flag.
 */
package unnamed;

import com.comphenix.protocol.PacketType;
import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import me.apex.Hades.Main;

import org.bukkit.entity.Player;

public class TimerCheck extends Check {

	  protected long lastPacketTime;
	  protected double balance;
	  protected int flagCount;

	  public  TimerCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		    
		    // Each instance adds its own listener for every player's packets. handlePacket drops
		    // packets that belong to other users.
		    addPacketListener(new PacketAdapter(Main.instance, new PacketType[] { Play.Client.POSITION_LOOK, Play.Client.POSITION, Play.Client.FLYING, Play.Client.LOOK, Play.Server.POSITION }) {
		          public void onPacketReceiving(PacketEvent event) {
		            Player p = event.getPlayer();
		            UserData user = UserManager.instance.getUser(p);
		            if (user == null) return;
		            
		            TimerCheck.this.handlePacket(user, event.getPacket());
		          }
		          
		          public void onPacketSending(PacketEvent event) {
		            Player p = event.getPlayer();
		            UserData user = UserManager.instance.getUser(p);
		            if (user == null) return;
		            
		            TimerCheck.this.handlePacket(user, event.getPacket());
		          }
		        });
		  }
	  public void handlePacket(UserData user, PacketContainer packet) {
		    if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      if (this.user != user) {
		        return;
		      }
		      
		      MovementTracker data = user.getTracker();
		      
		      long time = System.currentTimeMillis();
		      
		      // The grace and timeout returns come before lastPacketTime is updated, so the first
		      // packet afterwards measures the whole gap. A 2000 ms gap adds 50 - 2000 = -1950 to
		      // the balance, which later fast packets must make up.
		      if (System.currentTimeMillis() - data.getJoinTime() < 1500L) {
		    	  return;
		      }
		      
		      if (data.isTimedOut()) {
		        return;
		      }

		      // The first packet counts as exactly 50 ms after a previous one and leaves the
		      // balance unchanged.
		      long lastTime = this.lastPacketTime != 0L ? this.lastPacketTime : time - 50L;
		      
		      this.lastPacketTime = time;
		      
		      long rate = time - lastTime;
		      
		      // each movement packet is expected 50 ms after the last; a growing balance means packets arrive too fast
		      this.balance += 50.0D;
		      this.balance -= rate;
		
		      
		      // Packets every 40 ms add 10 each, so the balance reaches 10 on the first of them.
		      if (this.balance >= 10.0D)
		      {
		        // The seventh consecutive packet at 10 or more flags and zeroes the balance.
		        // flagCount is kept, so the next packet with a balance of 10 or more flags at
		        // once.
		        if (this.flagCount++ > 5)
		        {
		          flag(user, "Balance = " + this.balance + ", Join = " + data.getJoinTime() + ", System = " + System.currentTimeMillis() + ", Diff = " + (System.currentTimeMillis() - data.getJoinTime()));
		          
		          this.balance = 0.0D;
		        }
		      }
		      else this.flagCount = 0;
		    }
		    else if (packet.getType() == Play.Server.POSITION && this.user == user)
		    {
		      // A server position packet sent to this user takes 50 off the balance, allowing one
		      // extra movement packet.
		      this.balance -= 50.0D;
		    }
		  }

}
