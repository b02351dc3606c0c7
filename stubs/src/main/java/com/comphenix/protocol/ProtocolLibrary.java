// Stand-in for ProtocolLib's ProtocolLibrary: the running stand-in server's packet layer.
package com.comphenix.protocol;

import org.bukkit.Bukkit;

public final class ProtocolLibrary {

	private ProtocolLibrary() {
	}

	public static ProtocolManager getProtocolManager() {
		return Bukkit.getServer().getProtocolManager();
	}
}
