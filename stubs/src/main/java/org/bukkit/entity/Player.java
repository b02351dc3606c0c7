// Stand-in for the server API's Player: the state a host sets, its permissions, and what it is sent,
// printed by the server as [NAME] lines.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import net.md_5.bungee.api.chat.BaseComponent;
import net.md_5.bungee.api.chat.HoverEvent;
import net.md_5.bungee.api.chat.hover.content.Content;
import net.md_5.bungee.api.chat.hover.content.Text;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.util.Vector;

/**
 * Keeps a player's state as plain fields a host sets, plus a permission set, and prints what it is
 * sent as lines. Unlike the server API, "*" in the set grants every permission, getEyeLocation
 * adds 1.62 even while sneaking, and setWalkSpeed takes values outside -1 to 1 without throwing.
 * Also unlike the API, openInventory fires no open event, and getOpenInventory gives the last
 * opened Inventory, or null, rather than a view.
 */
public class Player extends HumanEntity implements CommandSender {

	private final String name;
	private final UUID uuid;
	private final Set<String> permissions = new HashSet<String>();
	private final Spigot spigot = new Spigot();

	private boolean allowFlight, blocking, sneaking, sprinting, insideVehicle;
	private int foodLevel = 20;
	private float walkSpeed = 0.2f, fallDistance;
	private Vector velocity = new Vector(0, 0, 0);
	private ItemStack itemInHand = new ItemStack(Material.AIR);
	private Inventory openInventory;

	public Player(String name, Location location) {
		super("PLAYER", location);
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	@Override
	public String getName() {
		return name;
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public boolean isOnline() {
		return Bukkit.getPlayer(uuid) == this;
	}

	@Override
	public void sendMessage(String message) {
		Bukkit.getServer().print("[" + name + "] " + message);
	}

	/** "*" grants every permission. */
	@Override
	public boolean hasPermission(String permission) {
		return permissions.contains("*") || permissions.contains(permission);
	}

	public void addPermission(String permission) {
		permissions.add(permission);
	}

	public Spigot spigot() {
		return spigot;
	}

	/** Takes an online player off the server, which fires PlayerQuitEvent. */
	public void kickPlayer(String reason) {
		if (isOnline()) {
			Bukkit.getServer().print("[" + name + "] kicked: " + reason);
			Bukkit.getServer().removePlayer(this);
		}
	}

	public Location getEyeLocation() {
		return getLocation().add(0, 1.62, 0);
	}

	public void openInventory(Inventory inventory) {
		this.openInventory = inventory;
		StringBuilder line = new StringBuilder("[" + name + "] opened \"" + inventory.getTitle() + "\":");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null) {
				line.append(' ').append(slot).append('=').append(item.getType());
				if (item.getItemMeta().getDisplayName() != null) {
					line.append(" \"").append(item.getItemMeta().getDisplayName()).append('"');
				}
			}
		}
		Bukkit.getServer().print(line.toString());
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
	}

	public boolean isBlocking() {
		return blocking;
	}

	public void setBlocking(boolean blocking) {
		this.blocking = blocking;
	}

	public boolean isSneaking() {
		return sneaking;
	}

	public void setSneaking(boolean sneaking) {
		this.sneaking = sneaking;
	}

	public boolean isSprinting() {
		return sprinting;
	}

	public void setSprinting(boolean sprinting) {
		this.sprinting = sprinting;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public float getWalkSpeed() {
		return walkSpeed;
	}

	public void setWalkSpeed(float walkSpeed) {
		this.walkSpeed = walkSpeed;
	}

	public float getFallDistance() {
		return fallDistance;
	}

	public void setFallDistance(float fallDistance) {
		this.fallDistance = fallDistance;
	}

	public Vector getVelocity() {
		return new Vector(velocity.getX(), velocity.getY(), velocity.getZ());
	}

	public void setVelocity(Vector velocity) {
		this.velocity = velocity;
	}

	public ItemStack getItemInHand() {
		return itemInHand;
	}

	public void setItemInHand(ItemStack item) {
		this.itemInHand = item;
	}

	public boolean isInsideVehicle() {
		return insideVehicle;
	}

	public void setInsideVehicle(boolean insideVehicle) {
		this.insideVehicle = insideVehicle;
	}

	/** Chat components, printed as their legacy text with any hover text after them. */
	public class Spigot {

		public void sendMessage(BaseComponent component) {
			StringBuilder hover = new StringBuilder();
			appendHover(component, hover);
			Player.this.sendMessage(component.toLegacyText() + (hover.length() > 0 ? " {hover: " + hover + "}" : ""));
		}

		private void appendHover(BaseComponent component, StringBuilder hover) {
			HoverEvent event = component.getHoverEvent();
			if (event != null) {
				for (Content content : event.getContents()) {
					Object value = ((Text) content).getValue();
					hover.append(value instanceof BaseComponent[] ? BaseComponent.toLegacyText((BaseComponent[]) value) : value);
				}
			}
			if (component.getExtra() != null) {
				for (BaseComponent extra : component.getExtra()) {
					appendHover(extra, hover);
				}
			}
		}
	}
}
