/*
 * Wraps the server console sender so callers can send a line in one fixed chat color; each method
 * only prepends the color code to the text.
 */
package unnamed;

import org.bukkit.ChatColor;
import org.bukkit.command.ConsoleCommandSender;

public class ConsoleMessenger {

    protected ConsoleCommandSender sender;

    public ConsoleMessenger(ConsoleCommandSender sender) {
        this.sender = sender;
    }

    public void sendWhite(String message) {
        sender.sendMessage(ChatColor.WHITE + message);
    }

    public void sendGold(String message) {
        sender.sendMessage(ChatColor.GOLD + message);
    }

    public void sendRed(String message) {
        sender.sendMessage(ChatColor.RED + message);
    }
}
