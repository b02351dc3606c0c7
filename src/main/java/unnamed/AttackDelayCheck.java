/*
 * Flags two attacks with no movement packet between them. Look, flying, position and position-look
 * packets count up ticksSinceAttack; an attack reads the count, resets it to zero and flags when
 * it was zero.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.EnumWrappers;

public class AttackDelayCheck extends Check {

	  protected int ticksSinceAttack,attackCount;

	  
	  public AttackDelayCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet) {
		    
		    if (this.user != user) {
		      return;
		    }
		    
		  
		    
		    if (packet.getType() == Play.Client.USE_ENTITY)
		    {
		      // Interact actions neither reset the counter nor flag.
		      if (packet.getEntityUseActions().read(0) != EnumWrappers.EntityUseAction.ATTACK) {
		        return;
		      }
		      
		      int ticks = this.ticksSinceAttack;
		      
		      this.ticksSinceAttack = 0;
		      
		      sendDebug(this, "Ticks = " + ticks);
		      
		      // Attack, position packet, attack gives 1 and passes; attack, attack gives 0 and
		      // flags. The counter starts at 0, so an attack before any movement packet also
		      // flags.
		      if (ticks < 1) {
		        flag(user, "Ticks = " + ticks);
		      }
		      
		    }
		    else if ((packet.getType() == Play.Client.LOOK) || (packet.getType() == Play.Client.FLYING) || (packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      this.ticksSinceAttack += 1;
		    }
		  }

}
