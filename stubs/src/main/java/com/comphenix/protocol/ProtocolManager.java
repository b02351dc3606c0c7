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

	public void removePacketListener(PacketAdapter adapter) {
		adapters.remove(adapter);
	}

	/** The packet arrives from the player's client. */
	public void receiveClientPacket(Player sender, PacketContainer packet) {
		dispatch(new PacketEvent(packet, sender), true);
		Bukkit.getServer().applyClientPacket(sender, packet);
	}

	/** The server sends the packet to the player. */
	public void sendServerPacket(Player receiver, PacketContainer packet) {
		dispatch(new PacketEvent(packet, receiver), false);
		Bukkit.getServer().applyServerPacket(receiver, packet);
	}

	/** Hands the event to each adapter of its packet's type; an adapter's exception is printed. */
	private void dispatch(PacketEvent event, boolean receiving) {
		for (PacketAdapter adapter : new ArrayList<PacketAdapter>(adapters)) {
			if (!adapter.getPacketTypes().contains(event.getPacket().getType())) {
				continue;
			}
			try {
				if (receiving) {
					adapter.onPacketReceiving(event);
				} else {
					adapter.onPacketSending(event);
				}
			} catch (RuntimeException e) {
				Bukkit.getServer().print("[console] Packet listener " + adapter.getClass().getName() + " threw " + e);
			}
		}
	}
}
