// Stand-in for the server API's SkullType, in the server's order: the ordinal is the head's data value.
package org.bukkit;

public enum SkullType {
	SKELETON, WITHER, ZOMBIE, PLAYER, CREEPER
}
