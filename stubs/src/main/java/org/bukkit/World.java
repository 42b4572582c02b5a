// Stand-in for the Bukkit API's World: a name, a spawn at 0 64 0, and the entities standing in it.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Monster;

public class World {

	private final Server server;
	private final String name;

	public World(Server server, String name) {
		this.server = server;
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public Location getSpawnLocation() {
		return new Location(this, 0, 64, 0);
	}

	/**
	 * Returns a copy, so an entity can be removed while the list is walked.
	 */
	public List<Entity> getEntities() {
		server.entities.removeIf(e -> !e.isValid());
		List<Entity> entities = new ArrayList<Entity>();
		for (Entity e : server.entities) {
			if (e.getWorld() == this) {
				entities.add(e);
			}
		}
		return entities;
	}

	public Entity spawnEntity(Location loc, EntityType type) {
		Entity e = type.isHostile() ? new Monster(type, loc) : new LivingEntity(type, loc);
		server.entities.add(e);
		return e;
	}
}
