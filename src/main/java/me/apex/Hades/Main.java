/*
 * Bootstraps the plugin and keeps per-player state in step with joins and quits. onEnable sets the
 * static instance before anything else, because VlResetTask's constructor and several checks reach
 * the plugin through Main.instance. On join a UserData is built, stored and has its tracker's join
 * time stamped; on quit the user is removed and its tracker and checks are unregistered.
 */
package me.apex.Hades;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.java.JavaPlugin;

import unnamed.Check;
import unnamed.ConfigManager;
import unnamed.ConnectionListener;
import unnamed.HadesCommand;
import unnamed.MenuListener;
import unnamed.MovementTracker;
import unnamed.UserData;
import unnamed.UserManager;

public class Main extends JavaPlugin implements Listener {
  
  public static Main instance;

  
  public UserManager userManager;
  
  // Kept so the gui's "Reset All Violations" can run it once more.
  public VlResetTask resetTask;
  
  public void onEnable() {
    
    instance = this;
    
    this.userManager = new UserManager();
    
    Bukkit.getPluginManager().registerEvents(this, this);
    
    getCommand("hades").setExecutor(new HadesCommand());
    
    // schedules itself on construction
    resetTask = new VlResetTask();
    
    Bukkit.getPluginManager().registerEvents(new ConnectionListener(), this);
    Bukkit.getPluginManager().registerEvents(new MenuListener(), this);
    
    // The config is checked only after the reset task has already read vlresetdelay from it.
    ConfigManager config = new ConfigManager();
    config.checkConfig();
    
    
  }
  
  
  public void onDisable() {}
  
  @EventHandler
  public void onJoin(PlayerJoinEvent event)
  {
    Player player = event.getPlayer();
    UserData user = new UserData(player);
    this.userManager.addUser(user);
    
    if (user != null)
    {
      MovementTracker data = user.getTracker();
      // Checks measure grace windows from this stamp: 200 ms in GroundSpoofCheck, and 1500 ms in
      // PacketRateCheck and TimerCheck.
      data.setJoinTime(System.currentTimeMillis());
    }
    

  }
  
  @EventHandler
  public void onQuit(PlayerQuitEvent event)
  {
    Player player = event.getPlayer();
    UserData user = this.userManager.getUser(player);
    this.userManager.removeUser(user);
    
    // The dropped user's tracker and checks stop listening.
    if (user != null)
    {
      user.getTracker().unregister();
      for (Check check : user.getChecks()) {
        check.unregister();
      }
    }
  }

}
