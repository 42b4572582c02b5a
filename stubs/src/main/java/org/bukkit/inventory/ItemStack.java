// Stand-in for the Bukkit API's ItemStack: an item type, made from its legacy numeric id, and an amount.
package org.bukkit.inventory;

import org.bukkit.Material;

public class ItemStack {

	private final Material type;
	private final int amount;

	public ItemStack(int type) {
		this(type, 1);
	}

	public ItemStack(int type, int amount) {
		this.type = Material.getMaterial(type);
		this.amount = amount;
		if (this.type == null) {
			throw new IllegalArgumentException("Unknown item id " + type);
		}
	}

	public Material getType() {
		return type;
	}

	@Override
	public String toString() {
		return type + " x" + amount;
	}
}
