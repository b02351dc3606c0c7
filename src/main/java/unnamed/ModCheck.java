/*
 * Kicks players who send any plugin message on CHANNEL. Each instance registers itself as an
 * incoming listener for that channel when it is built. unregister runs the base cleanup first and
 * then drops that registration. onJoin sends two fixed lines to the joining player.
 */
package unnamed;

import me.apex.Hades.Main;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.messaging.PluginMessageListener;

public class ModCheck extends Check implements PluginMessageListener {

	  private static final String CHANNEL = "9029851247";

	  public ModCheck(UserData user, String check, CheckType type, PunishmentType punishment) {
		    super(user, check, type, punishment);
		    Main.instance.getServer().getMessenger().registerIncomingPluginChannel(Main.instance, CHANNEL, this);
		  }
	  
	  @Override
	  public void unregister() {
		    super.unregister();
		    Main.instance.getServer().getMessenger().unregisterIncomingPluginChannel(Main.instance, CHANNEL, this);
	  }
	  
	  @EventHandler
	  public void onJoin(PlayerJoinEvent event)
	  {
	    event.getPlayer().sendMessage("§1 §6 §2 §3 §9 §9 §1 §3 §9");
	    event.getPlayer().sendMessage("§8 §8 §1 §3 §3 §7 §8 ");
	  }


	  // any message on the registered channel gets the sender kicked
	  @Override
	  public void onPluginMessageReceived(String channel, Player player, byte[] data)
	  {
	    // The player passed in is kicked, not this check's own user, and neither the channel nor
	    // the data is read.
	    player.kickPlayer(ChatColor.RED + "Your client is not allowed on this server!");
	  }

}
