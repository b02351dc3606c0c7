// Stand-in for the server API's HumanEntity: what an inventory click names as its clicker.
package org.bukkit.entity;

import org.bukkit.Location;

public class HumanEntity extends LivingEntity {

	public HumanEntity(String type, Location location) {
		super(type, location);
	}
}
