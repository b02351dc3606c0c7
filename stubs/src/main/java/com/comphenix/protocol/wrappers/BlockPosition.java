// Stand-in for ProtocolLib's BlockPosition.
package com.comphenix.protocol.wrappers;

import org.bukkit.Location;
import org.bukkit.World;

public class BlockPosition {

	private final int x, y, z;

	public BlockPosition(int x, int y, int z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}

	/**
	 * There is no getY here, unlike ProtocolLib's BlockPosition.
	 */
	public int getX() {
		return x;
	}

	public int getZ() {
		return z;
	}

	public Location toLocation(World world) {
		return new Location(world, x, y, z);
	}
}
