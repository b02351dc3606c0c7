package unnamed;

import org.bukkit.event.Listener;

/**
 * Registered by Main.onEnable. It has no handlers: Main's own join and quit handlers create and
 * drop each player's UserData.
 */
public class ConnectionListener implements Listener {
}
