/*
 * Flags block placements made straight below the player's last reported position. Position and
 * position-look packets store that position in lastLocation. Block-place packets compare the
 * placed block with it and count consecutive matching placements in flagCount.
 */
package unnamed;

import com.comphenix.protocol.PacketType.Play;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.wrappers.BlockPosition;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.entity.Player;

public class ScaffoldCheck extends Check {

	  
	  protected Location lastLocation;
	  protected int flagCount;

	  public ScaffoldCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		  }
	  
	  @Override
      public void onPacket(UserData user, PacketContainer packet) {
		    
		    if (this.user != user) {
		      return;
		    }
		    
	
		    
		    Player p = user.getPlayer();
		    
		    
		    if ((packet.getType() == Play.Client.POSITION) || (packet.getType() == Play.Client.POSITION_LOOK))
		    {
		      // Doubles 0 to 2 are the packet's x, y and z, and the world is taken from the
		      // player.
		      Location to = new Location(p.getWorld(), packet.getDoubles().read(0), packet.getDoubles().read(1), packet.getDoubles().read(2));
		      
		      this.lastLocation = to;
		  }
	    else if (packet.getType() == Play.Client.BLOCK_PLACE)
		    {
		      BlockPosition blockPosition = packet.getBlockPositionModifier().read(0);
		      Location blockLocation = blockPosition.toLocation(p.getWorld());
		      
		      // Shifting by 4 turns block coordinates into chunk coordinates; for example, block x
		      // 37 is chunk 2 and block x -1 is chunk -1.
		      if (!blockLocation.getWorld().isChunkLoaded(blockLocation.getBlockX() >> 4, blockLocation.getBlockZ() >> 4)) {
		        return;
		      }
		      
		      Block placed = blockLocation.getBlock();
		      
		      // Nothing is compared until a position packet has arrived.
		      if (placed == null || this.lastLocation == null) {
		        return;
		      }

		      // The placement face must be below 200 for a flag.
		      int face = packet.getIntegers().read(0);
		      
		      // Casting truncates toward zero. Placed Y 63 against lastLocation Y 64.5 gives -1.5,
		      // so y is -1; against Y 65.0 it gives -2, which fails.
		      int x = (int)(placed.getX() - this.lastLocation.getX());
		      int y = (int)(placed.getY() - this.lastLocation.getY());
		      int z = (int)(placed.getZ() - this.lastLocation.getZ());
		      
		      // Zero in both means the placed block is in the same column as the block of the last
		      // position.
		      double diffX = Math.abs(this.lastLocation.getBlockX() - placed.getX());
		      double diffZ = Math.abs(this.lastLocation.getBlockZ() - placed.getZ());
		      
		      sendDebug(this, "DiffX = " + diffX + ", DiffZ = " + diffZ);
		      
		      // placing directly below the feet while there is air two blocks down
		      if ((this.lastLocation.clone().add(0.0D, -2.0D, 0.0D).getBlock().getType() == Material.AIR) && ((x == 0) || (z == 0)) && (y == -1) && (diffX == 0.0D) && (diffZ == 0.0D) && (face < 200))
		      {
		        // The third consecutive match flags. A non-matching placement resets the count,
		        // while the early returns leave it unchanged.
		        if (this.flagCount++ > 1) {
		          flag(user, "OffsetX = " + diffX + ", OffsetZ = " + diffZ);
		        }
		        
		      }
		      else this.flagCount = 0;
		    }
		  }
	  
	 
}
