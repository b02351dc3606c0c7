package unnamed;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Menu items by their current names, built with the 1.8 materials: a black pane is a stained
 * glass pane with data 15.
 */
public enum ItemType {

	BLACK_STAINED_GLASS_PANE(Material.STAINED_GLASS_PANE, (short) 15),
	ENCHANTED_BOOK(Material.ENCHANTED_BOOK, (short) 0);

	private final Material material;
	private final short data;

	ItemType(Material material, short data) {
		this.material = material;
		this.data = data;
	}

	/**
	 * A new stack each call, so callers may change it.
	 */
	public ItemStack getMaterial() {
		return new ItemStack(material, 1, data);
	}
}
