// Stand-in for the Bukkit API's LivingEntity.
package org.bukkit.entity;

import org.bukkit.Location;

public class LivingEntity extends Entity {

	private double health = 20;

	public LivingEntity(EntityType type, Location location) {
		super(type, location);
	}

	public double getHealth() {
		return health;
	}

	/**
	 * Accepts any value, unlike Bukkit, which rejects values outside zero to maximum health.
	 */
	public void setHealth(double health) {
		this.health = health;
	}
}
