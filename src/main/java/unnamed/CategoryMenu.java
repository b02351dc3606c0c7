/*
 * Builds a menu with a black glass pane border and four enchanted books in the middle row, one for
 * each of the combat, movement, packet and world check groups.
 */
package unnamed;

import org.bukkit.inventory.ItemStack;

public class CategoryMenu extends Menu {
	
	Messages colorizer = new Messages();
	
	public CategoryMenu(String title, int size) {
		super(title, size);
		this.fillBorder(new MenuItem(ItemType.BLACK_STAINED_GLASS_PANE.getMaterial(), " "));
		MenuItem combat = new MenuItem(new ItemStack(ItemType.ENCHANTED_BOOK.getMaterial()), colorizer.colorize("&6Combat Checks"));
		MenuItem movement = new MenuItem(new ItemStack(ItemType.ENCHANTED_BOOK.getMaterial()), colorizer.colorize("&6Movement Checks"));
		MenuItem packet = new MenuItem(new ItemStack(ItemType.ENCHANTED_BOOK.getMaterial()), colorizer.colorize("&6Packet Checks"));
		MenuItem world = new MenuItem(new ItemStack(ItemType.ENCHANTED_BOOK.getMaterial()), colorizer.colorize("&6World Checks"));
		// In a 27-slot menu, slots 10, 12, 14 and 16 are in the middle row, so 11, 13 and 15 stay
		// empty between the books.
		this.setItem(combat, 10);
		this.setItem(movement, 12);
		this.setItem(packet, 14);
		this.setItem(world, 16);
	}
}
