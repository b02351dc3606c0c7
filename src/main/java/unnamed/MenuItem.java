/*
 * Wraps an ItemStack with a display name and a lore list for use in menus.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class MenuItem {

	ItemStack item;
	String displayName;
	List<String> lore = new ArrayList<String>();
	
	public MenuItem(ItemStack item, String displayName) {
		// Writes the name into the given stack's meta and keeps that same stack, so the caller's
		// ItemStack is changed too.
		ItemMeta meta = item.getItemMeta();
		meta.setDisplayName(displayName);
		item.setItemMeta(meta);
		this.item = item;
		this.displayName = displayName;
	}
	
	public void addLore(String lore) {
		// Only this list changes; the stack's meta gets no lore.
		this.lore.add(lore);
	}
	
	public ItemStack getItem() {
		return this.item;
	}
	
	public String getDisplayName() {
		return this.displayName;
	}
	
	public List<String> getLore() {
		return this.lore;
	}
}
