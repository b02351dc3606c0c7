// Stand-in for the 1.8 server API's Material: the blocks and items the plug-in, PlayerUtil and a
// host name, each knowing whether it is a solid block.
package org.bukkit;

/**
 * Only the listed constants exist, so valueOf on any other 1.8 block or item name throws here, and
 * solidity is a fixed flag for each constant.
 */
public enum Material {
	AIR(false), STONE(true), GRASS(true), DIRT(true), COBBLESTONE(true), WOOD(true), BEDROCK(true),
	WATER(false), STATIONARY_WATER(false), LAVA(false), STATIONARY_LAVA(false), SAND(true),
	GRAVEL(true), LOG(true), LEAVES(true), GLASS(true), WOOL(true), OBSIDIAN(true), SANDSTONE(true),
	NETHERRACK(true), SNOW_BLOCK(true), ICE(true), PACKED_ICE(true), SLIME_BLOCK(true),
	SOUL_SAND(true), WEB(false), LADDER(false), VINE(false), SNOW(false), CARPET(false),
	WATER_LILY(false), LONG_GRASS(false), TORCH(false), SKULL(false), STEP(true), WOOD_STEP(true),
	STONE_SLAB2(true), WOOD_STAIRS(true), COBBLESTONE_STAIRS(true), BRICK_STAIRS(true),
	SMOOTH_STAIRS(true), SANDSTONE_STAIRS(true), QUARTZ_STAIRS(true), FENCE(true),
	NETHER_FENCE(true), FENCE_GATE(true), COBBLE_WALL(true), CHEST(true), ENDER_CHEST(true),
	ENCHANTMENT_TABLE(true), ANVIL(true), CACTUS(true), CAKE_BLOCK(true), BED_BLOCK(true),
	DAYLIGHT_DETECTOR(true), TRAP_DOOR(true), HOPPER(true), BREWING_STAND(true),
	STAINED_GLASS_PANE(true),
	BOOK(false), BOOK_AND_QUILL(false), ENCHANTED_BOOK(false), REDSTONE(false),
	SKULL_ITEM(false), DIAMOND_SWORD(false), BOW(false), APPLE(false);

	private final boolean solid;

	Material(boolean solid) {
		this.solid = solid;
	}

	public boolean isSolid() {
		return solid;
	}
}
