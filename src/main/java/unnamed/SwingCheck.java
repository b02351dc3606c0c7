/*
 * Flags attacks that no arm swing came before. An arm-animation packet sets swinging and each
 * movement packet clears it, so an attack passes only if a swing arrived after the last movement
 * packet.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class SwingCheck extends Check {

	  protected boolean swinging;
	  protected int flagCount;
	  
	  public SwingCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet) {
		    
		    if (this.user != user) {
		      return;
		    }
		    
		    
		    
		    if (packet.getType() == Play.Client.USE_ENTITY)
		    {
		      if (packet.getEntityUseActions().read(0) != EnumWrappers.EntityUseAction.ATTACK) {
		        return;
		      }
		      
		      // The third consecutive attack without a swing flags, and an attack with a swing
		      // resets the count. Non-attack interactions change nothing.
		      if (!this.swinging)
		      {
		        if (this.flagCount++ > 1) {
		          flag(user, "LastSwing = " + this.swinging);
		        }
		      }
		      else this.flagCount = 0;
		    }
		    else if (packet.getType() == Play.Client.ARM_ANIMATION)
		    {
		      this.swinging = true;
		    }
		    else if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      this.swinging = false;
		    }
		  }
}
