package unnamed;

import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

/**
 * Answers about one player, read from the world at the player's location (the blocks under, at
 * and around the player's 0.6-wide, 1.8-high box) or from the player's active potion effects.
 * Built anew for each packet, so every answer is current.
 */
public class PlayerUtil {

	/**
	 * Half the width of a player's box.
	 */
	static final double HALF_WIDTH = 0.3;
	
	/**
	 * How far a player ordinarily reaches to hit an entity.
	 */
	static final double REACH = 3.0;
	
	private Player player;
	
	public PlayerUtil(Player player) {
		this.player = player;
	}
	
	/**
	 * True when a block passes the test at any of the corners, edge middles or centre of the
	 * player's box, widened by grow on each side, at any of the heights above the feet.
	 */
	private boolean any(double grow, Predicate<Block> test, double... heights) {
		double half = HALF_WIDTH + grow;
		Location feet = player.getLocation();
		for (double dy : heights) {
			for (int i = -1; i <= 1; i++) {
				for (int k = -1; k <= 1; k++) {
					if (test.test(feet.clone().add(i * half, dy, k * half).getBlock())) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	private static boolean isSolid(Block block) {
		return block.getType().isSolid();
	}
	
	/**
	 * Blocks that are not full cubes, so heights on and around them are not whole.
	 */
	private static boolean isSpecial(Block block) {
		String name = block.getType().toString();
		return name.contains("STAIRS") || name.contains("STEP") || name.contains("SLAB") || name.contains("FENCE")
				|| name.contains("WALL") || name.contains("CHEST")
				|| name.matches("SNOW|CARPET|SOUL_SAND|SKULL|CAKE_BLOCK|BED_BLOCK|ENCHANTMENT_TABLE|DAYLIGHT_DETECTOR"
						+ "|TRAP_DOOR|WATER_LILY|ANVIL|HOPPER|BREWING_STAND|CACTUS");
	}
	
	/**
	 * A block a player can stand on: solid, or not a full cube.
	 */
	private static boolean canStandOn(Block block) {
		return isSolid(block) || isSpecial(block);
	}
	
	private static boolean isWater(Block block) {
		return block.getType() == Material.WATER || block.getType() == Material.STATIONARY_WATER;
	}
	
	private static boolean isIce(Block block) {
		return block.getType().toString().contains("ICE");
	}
	
	private static boolean isFenceOrWall(Block block) {
		String name = block.getType().toString();
		return name.contains("FENCE") && !name.equals("IRON_FENCE") || name.equals("COBBLE_WALL");
	}
	
	/**
	 * Something to stand on, solid or not a full cube, within half a block under the box; a block
	 * that is not a full cube, such as a lily pad, at the feet's own height; or a fence or wall, a
	 * block and a half high, a block under the feet.
	 */
	public boolean isOnGround() {
		return any(0, PlayerUtil::canStandOn, -0.5) || any(0, PlayerUtil::isSpecial, 0)
				|| any(0, PlayerUtil::isFenceOrWall, -1.0);
	}
	
	/**
	 * A solid block touching the soles of the box.
	 */
	public boolean isOnGroundStrict() {
		return any(0, PlayerUtil::isSolid, -0.001);
	}
	
	/**
	 * The block straight under the middle of the feet is solid.
	 */
	public boolean isOnSolidBlock() {
		return isSolid(player.getLocation().clone().add(0, -0.5, 0).getBlock());
	}
	
	/**
	 * A solid block, and nothing softer, within half a block under the box.
	 */
	public boolean isOnSolidGround() {
		return any(0, PlayerUtil::isSolid, -0.5);
	}
	
	/**
	 * Something other than air or liquid right under the middle of the feet.
	 */
	public boolean isStandingOnBlock() {
		Block below = player.getLocation().clone().add(0, -0.1, 0).getBlock();
		return below.getType() != Material.AIR && !below.isLiquid();
	}
	
	/**
	 * Something other than air or liquid within a block under the box.
	 */
	public boolean hasBlockBelow() {
		return any(0, b -> b.getType() != Material.AIR && !b.isLiquid(), -1.0);
	}
	
	/**
	 * Ground within a block and a half under the box, as after a small step off it.
	 */
	public boolean hasGroundOffset() {
		return any(0, PlayerUtil::canStandOn, -1.5);
	}
	
	/**
	 * From the feet down to the top of the first block under them that can be stood on; down to
	 * the bottom of the world when there is none.
	 */
	public double getDistanceToGround() {
		Location feet = player.getLocation();
		for (int y = feet.getBlockY(); y >= 0; y--) {
			Block block = feet.getWorld().getBlockAt(feet.getBlockX(), y, feet.getBlockZ());
			if (canStandOn(block)) {
				return Math.max(0, feet.getY() - (y + 1));
			}
		}
		return feet.getY();
	}
	
	public boolean isNearGround() {
		return getDistanceToGround() < 1.0;
	}
	
	public boolean isOnIce() {
		return any(0, PlayerUtil::isIce, -0.5);
	}
	
	/**
	 * Ice under the box or a block beside it, up to a block and a half down.
	 */
	public boolean isNearIce() {
		return any(1, PlayerUtil::isIce, -0.5, -1.5);
	}
	
	/**
	 * The block straight under the feet is a slime block.
	 */
	public boolean isOnSlimeBlock() {
		return player.getLocation().getBlock().getRelative(BlockFace.DOWN).getType() == Material.SLIME_BLOCK;
	}
	
	/**
	 * A slime block anywhere under the box.
	 */
	public boolean isOnSlime() {
		return any(0, b -> b.getType() == Material.SLIME_BLOCK, -0.5);
	}
	
	public boolean isOnStairs() {
		return any(0, b -> b.getType().toString().contains("STAIRS"), 0, -0.5);
	}
	
	/**
	 * A ladder or vine at the feet or the body.
	 */
	public boolean isOnClimbable() {
		return any(0, b -> b.getType() == Material.LADDER || b.getType() == Material.VINE, 0, 1.0);
	}
	
	public boolean isInWeb() {
		return any(0, b -> b.getType() == Material.WEB, 0.1, 1.0, 1.7);
	}
	
	/**
	 * A block that is not a full cube at or under the box.
	 */
	public boolean isOnSpecialGround() {
		return any(0, PlayerUtil::isSpecial, 0, -0.5);
	}
	
	/**
	 * A block that is not a full cube at or under the middle of the feet.
	 */
	public boolean isOnSpecialBlock() {
		Location feet = player.getLocation();
		return isSpecial(feet.getBlock()) || isSpecial(feet.clone().add(0, -0.5, 0).getBlock());
	}
	
	/**
	 * A full solid block inside the box, at the feet, the middle or the head.
	 */
	public boolean isStuckInBlock() {
		return any(0, b -> isSolid(b) && !isSpecial(b), 0.1, 1.0, 1.7);
	}
	
	public boolean isInWater() {
		return any(0, PlayerUtil::isWater, 0.1);
	}
	
	/**
	 * Water or lava at the feet or the body.
	 */
	public boolean isInLiquid() {
		return any(0, Block::isLiquid, 0.1, 1.0);
	}
	
	/**
	 * The block the feet are in is liquid.
	 */
	public boolean isInLiquidBlock() {
		return player.getLocation().getBlock().isLiquid();
	}
	
	/**
	 * Water at or just beside the box.
	 */
	public boolean isTouchingWater() {
		return any(0.1, PlayerUtil::isWater, 0, 1.0);
	}
	
	/**
	 * Liquid under the box or under a block beside it.
	 */
	public boolean isLiquidAround() {
		return any(1, Block::isLiquid, -0.5);
	}
	
	/**
	 * Liquid under, at or beside the box.
	 */
	public boolean isNearLiquid() {
		return any(1, Block::isLiquid, -0.5, 0.1, 1.0);
	}
	
	/**
	 * The effect's level (amplifier 0 is level 1), or 0 without the effect.
	 */
	public int getPotionEffectAmplifier(PotionEffectType type) {
		for (PotionEffect effect : player.getActivePotionEffects()) {
			if (effect.getType().equals(type)) {
				return effect.getAmplifier() + 1;
			}
		}
		return 0;
	}
	
	/**
	 * The effect's level as a multiplier of the base value: level 1 doubles it.
	 */
	public double getPotionMultiplier(PotionEffectType type) {
		return getPotionEffectAmplifier(type);
	}
	
	/**
	 * Speed adds a fifth of the base speed for each level.
	 */
	public double getSpeedMultiplier(PotionEffectType type) {
		return getPotionEffectAmplifier(type) * 0.2;
	}
	
	/**
	 * The entity itself when it stands within ordinary reach of the player, else null.
	 */
	public Entity findNearbyEntity(Entity entity) {
		for (Entity near : player.getNearbyEntities(REACH, REACH, REACH)) {
			if (near == entity) {
				return near;
			}
		}
		return null;
	}
}
