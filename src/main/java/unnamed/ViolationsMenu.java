/*
 * Shows the violation counts of online players as named player heads, placed from slot 0 upward
 * with no border.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.SkullType;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.SkullMeta;

public class ViolationsMenu extends Menu {
	
	Messages colorizer = new Messages();

	public ViolationsMenu(String title, int size) {
		super(title, size);
		// Adds one head for each online player who has UserData and at least one violation.
		for (Player op : Bukkit.getOnlinePlayers()) {
			UserData user = UserManager.instance.getUser(op);
			if (user != null) {
				if (user.getViolations() > 0) {
					// The ordinal of SkullType.PLAYER, used as the damage value, selects the
					// player head variant of SKULL_ITEM.
					ItemStack head = new ItemStack(Material.SKULL_ITEM, 1, (short)SkullType.PLAYER.ordinal());
    				List<String> lore = new ArrayList<String> ();
    				SkullMeta sm = (SkullMeta) head.getItemMeta();
					sm.setOwner(op.getName());
					sm.setDisplayName(colorizer.colorize("&c" + op.getName()));
					lore.add(colorizer.colorize("&7Violations: &b" + user.getViolations()));
					sm.setLore(lore);
					head.setItemMeta(sm);
					// addStack reads the display name from the meta just set and uses the entry
					// count as the slot, so the heads fill slots 0, 1, 2 in player order.
					this.addStack(head);
				}
				
			}
		}
	}

}
