// Stand-in for the Bukkit API's entity types; the hostile ones spawn as a Monster.
package org.bukkit.entity;

public enum EntityType {
	PLAYER(false), ZOMBIE(true), SKELETON(true), CREEPER(true), SPIDER(true), CAVE_SPIDER(true), ENDERMAN(true),
	WITCH(true), BLAZE(true), SILVERFISH(true), PIG_ZOMBIE(true), COW(false), PIG(false), SHEEP(false),
	CHICKEN(false), VILLAGER(false), WOLF(false);

	private final boolean hostile;

	EntityType(boolean hostile) {
		this.hostile = hostile;
	}

	public boolean isHostile() {
		return hostile;
	}
}
