// Stand-in for ProtocolLib's EnumWrappers: the use-entity actions.
package com.comphenix.protocol.wrappers;

public final class EnumWrappers {

	private EnumWrappers() {
	}

	public enum EntityUseAction {
		INTERACT, ATTACK, INTERACT_AT
	}
}
