/*
 * Builds a settings menu with a glass border and four books in the middle row: Checks, Violations,
 * Toggle Alerts and Reset All Violations.
 */
package unnamed;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class SettingsMenu extends Menu {
	
	Messages colorizer = new Messages();
	
	public SettingsMenu(String title, int size) {
		super(title, size);
		this.fillBorder(new MenuItem(ItemType.BLACK_STAINED_GLASS_PANE.getMaterial(), " "));
		MenuItem checks = new MenuItem(new ItemStack(Material.BOOK), colorizer.colorize("&6Checks"));
		MenuItem alerts = new MenuItem(new ItemStack(Material.BOOK), colorizer.colorize("&6Toggle Alerts"));
		MenuItem violations = new MenuItem(new ItemStack(Material.BOOK), colorizer.colorize("&6Violations"));
		MenuItem resetvio = new MenuItem(new ItemStack(Material.BOOK), colorizer.colorize("&6Reset All Violations"));
		this.setItem(checks, 10);
		this.setItem(violations, 12);
		// The slots follow these setItem calls, not the order of creation, so Violations comes
		// before Toggle Alerts.
		this.setItem(alerts, 14);
		this.setItem(resetvio, 16);
	}

}
