/*
 * Flags and then kicks a player who sends a book-sign or book-edit plugin message without holding
 * a book and quill.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;

import org.bukkit.Material;
import org.bukkit.entity.Player;

public class BookCrashCheck extends Check {

	  public BookCrashCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
	  public void onPacket(UserData user, PacketContainer packet)
	  {
		   
		    if (this.user != user) {
		      return;
		    }
		    
		    if (packet.getType() == Play.Client.CUSTOM_PAYLOAD)
		    {
		      Player p = user.getPlayer();
		      
		      String channel = packet.getStrings().read(0);
		      
		      // Payloads on other channels pass without any action.
		      if ((channel.equals("MC|BSign")) || (channel.equals("MC|BEdit")))
		      {
		        // Only the held item is checked, not the payload's contents.
		        if (p.getItemInHand().getType() == Material.BOOK_AND_QUILL) {
		          return;
		        }
		        flag(user, "BookCrash Packets");
		        p.kickPlayer("Invalid Packets (BookCrash?)");
		      }
		    }
		  }
	  
}
