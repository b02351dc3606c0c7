/*
 * Keeps a menu as a map from MenuItem to slot number and builds a fresh Bukkit inventory from it
 * each time open is called.
 */
package unnamed;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Menu {

	Messages messages = new Messages();
	protected String title;
	int size;
	boolean filled;
	/**
	 * Keys compare by identity because MenuItem has no equals, so one slot can get several
	 * entries; neither setItem nor addItem removes an earlier one.
	 */
	private HashMap<MenuItem, Integer> slots = new HashMap<MenuItem, Integer>();

	public Menu (String title, int size) {
		this.title  = title;
		this.size = size;
	}

	public void addItem(MenuItem item) {
		// The next slot is the entry count, e.g. after four setItem calls addItem uses slot 4,
		// whatever slots those four took.
		slots.put(item, slots.size());
	}

	public void setItem(MenuItem item, int slot) {
		slots.put(item, slot);
	}

	public void addStack(ItemStack item) {
		slots.put(new MenuItem(item, item.getItemMeta().getDisplayName()), slots.size());
	}

	public HashMap<MenuItem, Integer> getSlots() {
		return this.slots;
	}
	
	// Fills the top row, the trailing slots and slots 9 and 17 with the given item
	public void fillBorder(MenuItem item) {
		// For size 27, i from 0 to 8 is the top row and i + 8 >= 26 picks 18 to 26, the bottom
		// row; 9 and 17 are then set as the middle row's ends.
		for (int i = 0; i < this.size; i++) {
			if (i <= 8) {
				this.setItem(new MenuItem(item.getItem(), " "), i);
			} else if (i + 8 >= this.size - 1) {
				this.setItem(new MenuItem(item.getItem(), " "), i);
			}
		}
		this.setItem(new MenuItem(item.getItem(), " "), 9);
		this.setItem(new MenuItem(item.getItem(), " "), 17);
	}

	public void open(Player player) {

		// The holder is null, and the title is colorized again on each open.
		Inventory inventory = Bukkit.createInventory(null, this.size, messages.colorize(this.title));

		for (MenuItem item : slots.keySet()) {
			inventory.setItem(slots.get(item), item.getItem());
		}
		player.openInventory(inventory);
	}
}
