// Stand-in for the server API's Messenger: plug-in channels and their listeners.
package org.bukkit.plugin.messaging;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;
import org.bukkit.plugin.Plugin;

public class Messenger {

	private final List<String> channels = new ArrayList<String>();
	private final List<PluginMessageListener> listeners = new ArrayList<PluginMessageListener>();

	public void registerIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		channels.add(channel);
		listeners.add(listener);
	}

	/** Hands a message a client sent on a channel to every listener of that channel. */
	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		int registered = channels.size();
		for (int i = 0; i < registered; i++) {
			if (channels.get(i).equals(channel)) {
				listeners.get(i).onPluginMessageReceived(channel, source, message);
			}
		}
	}
}
