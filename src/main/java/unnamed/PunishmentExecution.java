/*
 * Carries out a kick or ban for one user after a delay of 200 server ticks, naming the first word
 * of the check name as the reason. The cancelled flag is read only when the task runs, so setting
 * it during the delay stops a pending ban. Kicks ignore the flag, and JUST_CANCEL does nothing
 * here.
 */
package unnamed;

import me.apex.Hades.Main;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scheduler.BukkitRunnable;

public class PunishmentExecution {

	Messages messages = new Messages();
	
	
    private boolean cancelled;
    private UserData user;
    private String check;
    private PunishmentType punishment;

    public PunishmentExecution(UserData user, String check, PunishmentType punishment) {
        this.user = user;
        this.check = check;
        this.punishment = punishment;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public void punish() {
    	new BukkitRunnable() {
    		public void run() {
    			cancel();
		        Player player = user.getPlayer();
		        if (punishment == PunishmentType.KICK) {
		            // "Aura (A)" splits to "Aura", so the message names the check family without
		            // its letter.
		            String[] array = check.split(" ");
		            String check = array[0];
		            player.kickPlayer(messages.colorize("&c&lHades &8➤ &7You have been kicked for &f" + check + "&7."));
		        } else if (punishment == PunishmentType.BAN) {
		            if (cancelled) {
		                return;
		            }
		            String[] array = check.split(" ");
		            String check = array[0];
		            player.kickPlayer(messages.colorize("&c&lHades &8➤ &7You have been banned for &f" + check + "&7."));
		            // The player is kicked first, then the ban command runs as the console with
		            // the same reason.
		            Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ban " + player.getName() + " Hacking (" + check + ")");
		        }
    		}
    	}.runTaskLater(Main.instance, 200);
    }
}
