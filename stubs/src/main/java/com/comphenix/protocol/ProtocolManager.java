// Stand-in for ProtocolLib's ProtocolManager: hands each packet to the adapters listening for its
// type, then lets the server act on it.
package com.comphenix.protocol;

import java.util.ArrayList;
import java.util.List;

import com.comphenix.protocol.events.PacketAdapter;
import com.comphenix.protocol.events.PacketContainer;
import com.comphenix.protocol.events.PacketEvent;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class ProtocolManager {

	private final List<PacketAdapter> adapters = new ArrayList<PacketAdapter>();

	public void addPacketListener(PacketAdapter adapter) {
		adapters.add(adapter);
	}

	/** The packet arrives from the player's client. */
	public void receiveClientPacket(Player sender, PacketContainer packet) {
		PacketEvent event = new PacketEvent(packet, sender);
		for (PacketAdapter adapter : listening(packet.getType())) {
			try {
				adapter.onPacketReceiving(event);
			} catch (RuntimeException e) {
				Bukkit.getServer().print("[console] Packet listener " + adapter.getClass().getName() + " threw " + e);
			}
		}
		Bukkit.getServer().applyClientPacket(sender, packet);
	}

	/** The server sends the packet to the player. */
	public void sendServerPacket(Player receiver, PacketContainer packet) {
		PacketEvent event = new PacketEvent(packet, receiver);
		for (PacketAdapter adapter : listening(packet.getType())) {
			try {
				adapter.onPacketSending(event);
			} catch (RuntimeException e) {
				Bukkit.getServer().print("[console] Packet listener " + adapter.getClass().getName() + " threw " + e);
			}
		}
		Bukkit.getServer().applyServerPacket(receiver, packet);
	}

	private List<PacketAdapter> listening(PacketType type) {
		List<PacketAdapter> listening = new ArrayList<PacketAdapter>();
		for (PacketAdapter adapter : adapters) {
			if (adapter.getPacketTypes().contains(type)) {
				listening.add(adapter);
			}
		}
		return listening;
	}
}
