/*
 * Periodically sets every online player's violation count to zero, then announces the reset to
 * players with the hades.alerts permission. The constructor schedules the task using the
 * vlresetdelay config value, in minutes.
 */
package me.apex.Hades;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

import unnamed.Messages;
import unnamed.UserData;
import unnamed.UserManager;

public class VlResetTask extends BukkitRunnable{

	Messages messages = new Messages();
	
	public VlResetTask() {
		int resetDelay = Main.instance.getConfig().getInt("vlresetdelay");
		
		// delay is configured in minutes; 1200 ticks per minute
		this.runTaskTimer(Main.instance, 0, 1200*resetDelay);
	}
	
	@Override
	public void run() {
		
		String prefix = "&c&lHades &8\u27A4 ";
		

		for (Player p : Bukkit.getOnlinePlayers()) {
			
			UserData user = UserManager.instance.getUser(p);
			
			if (user == null) continue;
			user.setViolations(0);
			
		}
		

		for (Player op : Bukkit.getOnlinePlayers()) {
			if (op.hasPermission("hades.alerts")) {
				op.sendMessage(messages.colorize(prefix + "&7All violations reset!"));
			}
		}
		
	}
	
}
