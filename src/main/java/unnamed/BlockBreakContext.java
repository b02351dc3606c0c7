/*
 * Bundles a user with a block position and a face number for a block break. getBlock resolves the
 * position in the player's current world on each call. isChunkLoaded turns block X and Z into
 * chunk coordinates by shifting right by 4, so x = 37 gives chunk 2 and x = -1 gives chunk -1.
 */
package unnamed;

import com.comphenix.protocol.wrappers.BlockPosition;

import org.bukkit.Location;
import org.bukkit.block.Block;

public class BlockBreakContext extends UserContext {
    private BlockPosition position;
    private int face;

    public BlockBreakContext(UserData user, BlockPosition position, int face) {
        this.user = user;
        this.position = position;
        this.face = face;
    }

    public int getFace() {
        return this.face;
    }

    public Block getBlock() {
        Location location = this.position.toLocation(this.user.getPlayer().getWorld());
        return location.getBlock();
    }

    public boolean isChunkLoaded() {
        // Read from the position, since resolving the block would load its chunk.
        return this.user.getPlayer().getWorld().isChunkLoaded(this.position.getX() >> 4, this.position.getZ() >> 4);
   }
}
