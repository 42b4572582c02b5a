// Stand-in for the Bukkit API's PlayerInteractEvent: the player uses the item in hand.
package org.bukkit.event.player;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class PlayerInteractEvent extends PlayerEvent {

	private final ItemStack item;

	public PlayerInteractEvent(Player player, ItemStack item) {
		super(player);
		this.item = item;
	}

	/**
	 * The type of the item used, AIR for an empty hand.
	 */
	public Material getMaterial() {
		return item == null ? Material.AIR : item.getType();
	}
}
