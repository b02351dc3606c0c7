// Stand-in for the server API's PotionEffectType: the two effects the checks read.
package org.bukkit.potion;

public enum PotionEffectType {
	SPEED, JUMP
}
