// Stand-in for the Bukkit API's Entity: a type and a place; remove() takes it out of its world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public class Entity {

	private static int nextId = 1;

	private final int id = nextId++;
	private final EntityType type;
	private Location location;
	private boolean valid = true;

	public Entity(EntityType type, Location location) {
		this.type = type;
		this.location = location;
	}

	public int getEntityId() {
		return id;
	}

	public EntityType getType() {
		return type;
	}

	public Location getLocation() {
		return location;
	}

	public World getWorld() {
		return location.getWorld();
	}

	public boolean teleport(Location location) {
		this.location = location;
		return true;
	}

	public void remove() {
		valid = false;
	}

	public boolean isValid() {
		return valid;
	}
}
