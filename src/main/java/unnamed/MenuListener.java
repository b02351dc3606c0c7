package unnamed;

import java.util.Arrays;
import java.util.List;

import me.apex.Hades.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.ItemStack;

/**
 * Routes clicks in the /hades gui menus, which it knows by their titles. Every click there is
 * cancelled, so the items stay; the homepage and category items open what they name, and the
 * check lists and violations menu only show.
 */
public class MenuListener implements Listener {

	public static final String HOMEPAGE = "&8➤ &4Homepage";
	public static final String CATEGORIES = "&8➤ &4Checks";
	public static final String COMBAT = "&8➤ &4Combat Checks";
	public static final String MOVEMENT = "&8➤ &4Movement Checks";
	public static final String PACKET = "&8➤ &4Packet Checks";
	public static final String WORLD = "&8➤ &4World Checks";
	public static final String VIOLATIONS = "&8➤ &4Violations";

	Messages messages = new Messages();

	private final List<String> titles = Arrays.asList(messages.colorize(HOMEPAGE), messages.colorize(CATEGORIES),
			messages.colorize(COMBAT), messages.colorize(MOVEMENT), messages.colorize(PACKET),
			messages.colorize(WORLD), messages.colorize(VIOLATIONS));

	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		String title = event.getInventory().getTitle();
		if (!titles.contains(title)) {
			return;
		}
		event.setCancelled(true);
		Player player = (Player) event.getWhoClicked();
		ItemStack item = event.getCurrentItem();
		if (item == null || item.getItemMeta() == null || item.getItemMeta().getDisplayName() == null) {
			return;
		}
		String clicked = messages.stripColor(item.getItemMeta().getDisplayName());
		if (title.equals(messages.colorize(HOMEPAGE))) {
			if (clicked.equals("Checks")) {
				new CategoryMenu(CATEGORIES, 27).open(player);
			} else if (clicked.equals("Violations")) {
				// One head at most for each online player, in rows of nine.
				int size = Math.max(9, (Bukkit.getOnlinePlayers().size() + 8) / 9 * 9);
				new ViolationsMenu(VIOLATIONS, size).open(player);
			} else if (clicked.equals("Toggle Alerts")) {
				Bukkit.dispatchCommand(player, "hades alerts");
			} else if (clicked.equals("Reset All Violations")) {
				Main.instance.resetTask.run();
			}
		} else if (title.equals(messages.colorize(CATEGORIES))) {
			if (clicked.equals("Combat Checks")) {
				new CombatChecksMenu(COMBAT, 27).open(player);
			} else if (clicked.equals("Movement Checks")) {
				new MovementChecksMenu(MOVEMENT, 27).open(player);
			} else if (clicked.equals("Packet Checks")) {
				new PacketChecksMenu(PACKET, 27).open(player);
			} else if (clicked.equals("World Checks")) {
				new WorldChecksMenu(WORLD, 27).open(player);
			}
		}
	}
}
