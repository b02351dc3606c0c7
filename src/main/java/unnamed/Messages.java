/*
 * Chat-text helpers: turning '&' color codes into Bukkit color codes, stripping colors, and a
 * fixed no-permission text.
 */
package unnamed;

import org.bukkit.ChatColor;

public class Messages {

    public String colorize(String message) {
        return ChatColor.translateAlternateColorCodes('&', message);
    }

    public String stripColor(String message) {
        return ChatColor.stripColor(message);
    }

    public String noPermissionMessage = "You do not have permission!";

}
