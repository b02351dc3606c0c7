package unnamed;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class WorldChecksMenu extends Menu {
	
	Messages colorizer = new Messages();

	public WorldChecksMenu(String title, int size) {
		super(title, size);
		// Lists the WORLD checks of the first online player with UserData. The break stops after
		// that player, so each check is listed once.
		for (Player op : Bukkit.getOnlinePlayers()) {
			UserData user = UserManager.instance.getUser(op);
			if (user != null) {
				for (Check check : user.getChecks()) {
					if (check.getType() == Check.CheckType.WORLD) {
						MenuItem checkItem = new MenuItem(new ItemStack(Material.REDSTONE), colorizer.colorize("&c" + check.getName()));
						// Adds an enchantment glint. The unsafe variant is needed because Infinity
						// does not apply to redstone.
						checkItem.getItem().addUnsafeEnchantment(Enchantment.ARROW_INFINITE, 1);
						this.addItem(checkItem);
					}
				}
				break;
			}
		}
	}

}
