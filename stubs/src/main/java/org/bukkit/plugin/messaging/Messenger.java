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

	public void unregisterIncomingPluginChannel(Plugin plugin, String channel, PluginMessageListener listener) {
		for (int i = listeners.size() - 1; i >= 0; i--) {
			if (listeners.get(i) == listener && channels.get(i).equals(channel)) {
				channels.remove(i);
				listeners.remove(i);
			}
		}
	}

	/** Hands a message a client sent on a channel to every listener of that channel when it arrived. */
	public void dispatchIncomingMessage(Player source, String channel, byte[] message) {
		List<String> channels = new ArrayList<String>(this.channels);
		List<PluginMessageListener> listeners = new ArrayList<PluginMessageListener>(this.listeners);
		for (int i = 0; i < channels.size(); i++) {
			if (channels.get(i).equals(channel)) {
				listeners.get(i).onPluginMessageReceived(channel, source, message);
			}
		}
	}
}
