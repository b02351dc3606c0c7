// Stand-in for the server API's LivingEntity: an entity with potion effects.
package org.bukkit.entity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

public class LivingEntity extends Entity {

	private final List<PotionEffect> effects = new ArrayList<PotionEffect>();

	public LivingEntity(String type, Location location) {
		super(type, location);
	}

	public Collection<PotionEffect> getActivePotionEffects() {
		return new ArrayList<PotionEffect>(effects);
	}

	/** Replaces any effect of the same type. */
	public void addPotionEffect(PotionEffect effect) {
		removePotionEffect(effect.getType());
		effects.add(effect);
	}

	public void removePotionEffect(PotionEffectType type) {
		effects.removeIf(e -> e.getType() == type);
	}
}
