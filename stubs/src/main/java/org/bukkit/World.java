// Stand-in for the server API's World: blocks stored by position (AIR where none was set), the
// entities in it, and chunks loaded around its players.
package org.bukkit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;

public class World {

	/** How many chunks around a player the server keeps loaded. */
	public static final int VIEW_DISTANCE = 8;

	private final String name;
	private final Map<String, Material> blocks = new HashMap<String, Material>();
	private final List<Entity> entities = new ArrayList<Entity>();

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Block getBlockAt(int x, int y, int z) {
		return new Block(this, x, y, z);
	}

	public Material getTypeAt(int x, int y, int z) {
		Material type = blocks.get(key(x, y, z));
		return type == null ? Material.AIR : type;
	}

	public void setTypeAt(int x, int y, int z, Material type) {
		if (type == Material.AIR) {
			blocks.remove(key(x, y, z));
		} else {
			blocks.put(key(x, y, z), type);
		}
	}

	private static String key(int x, int y, int z) {
		return x + "," + y + "," + z;
	}

	/** A copy, so an entity may join or leave while a caller walks it. */
	public List<Entity> getEntities() {
		return new ArrayList<Entity>(entities);
	}

	public void addEntity(Entity entity) {
		entities.add(entity);
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	public boolean isChunkLoaded(int x, int z) {
		for (Entity entity : entities) {
			if (entity instanceof Player
					&& Math.abs((entity.getLocation().getBlockX() >> 4) - x) <= VIEW_DISTANCE
					&& Math.abs((entity.getLocation().getBlockZ() >> 4) - z) <= VIEW_DISTANCE) {
				return true;
			}
		}
		return false;
	}
}
