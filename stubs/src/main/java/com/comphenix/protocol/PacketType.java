// Stand-in for ProtocolLib's PacketType: one object for each 1.8 play packet the plug-in names.
package com.comphenix.protocol;

public class PacketType {

	private final String name;
	private final boolean client;

	private PacketType(String name, boolean client) {
		this.name = name;
		this.client = client;
	}

	@Override
	public String toString() {
		return (client ? "Client." : "Server.") + name;
	}

	/** The constant of that name among the client's or the server's packets, or null. */
	public static PacketType find(boolean client, String name) {
		try {
			return (PacketType) (client ? Play.Client.class : Play.Server.class).getField(name).get(null);
		} catch (NoSuchFieldException | IllegalAccessException e) {
			return null;
		}
	}

	public static class Play {

		/**
		 * Only these client packet types exist here, while ProtocolLib's Play.Client has the rest
		 * of the protocol's packets too, such as CHAT.
		 */
		public static class Client {
			public static final PacketType POSITION = new PacketType("POSITION", true);
			public static final PacketType POSITION_LOOK = new PacketType("POSITION_LOOK", true);
			public static final PacketType LOOK = new PacketType("LOOK", true);
			public static final PacketType FLYING = new PacketType("FLYING", true);
			public static final PacketType USE_ENTITY = new PacketType("USE_ENTITY", true);
			public static final PacketType ARM_ANIMATION = new PacketType("ARM_ANIMATION", true);
			public static final PacketType BLOCK_PLACE = new PacketType("BLOCK_PLACE", true);
			public static final PacketType BLOCK_DIG = new PacketType("BLOCK_DIG", true);
			public static final PacketType KEEP_ALIVE = new PacketType("KEEP_ALIVE", true);
			public static final PacketType ABILITIES = new PacketType("ABILITIES", true);
			public static final PacketType TAB_COMPLETE = new PacketType("TAB_COMPLETE", true);
			public static final PacketType CUSTOM_PAYLOAD = new PacketType("CUSTOM_PAYLOAD", true);
		}

		public static class Server {
			public static final PacketType POSITION = new PacketType("POSITION", false);
			public static final PacketType KEEP_ALIVE = new PacketType("KEEP_ALIVE", false);
			public static final PacketType ENTITY_VELOCITY = new PacketType("ENTITY_VELOCITY", false);
			public static final PacketType EXPLOSION = new PacketType("EXPLOSION", false);
		}
	}
}
