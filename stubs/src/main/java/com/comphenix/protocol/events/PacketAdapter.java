// Stand-in for ProtocolLib's PacketAdapter: a listener for some packet types.
package com.comphenix.protocol.events;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import com.comphenix.protocol.PacketType;

import org.bukkit.plugin.Plugin;

public abstract class PacketAdapter {

	protected final Plugin plugin;
	private final Set<PacketType> types;

	public PacketAdapter(Plugin plugin, PacketType... types) {
		this.plugin = plugin;
		this.types = new HashSet<PacketType>(Arrays.asList(types));
	}

	public Set<PacketType> getPacketTypes() {
		return types;
	}

	/**
	 * Both listener methods are empty here, while ProtocolLib's defaults throw
	 * IllegalStateException unless overridden.
	 */
	public void onPacketReceiving(PacketEvent event) {
	}

	public void onPacketSending(PacketEvent event) {
	}
}
