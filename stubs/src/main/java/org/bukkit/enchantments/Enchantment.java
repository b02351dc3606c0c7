// Stand-in for the server API's Enchantment: the one the menus use for their glint.
package org.bukkit.enchantments;

public enum Enchantment {
	ARROW_INFINITE
}
