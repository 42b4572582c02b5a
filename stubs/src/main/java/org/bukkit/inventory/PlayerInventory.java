// Stand-in for the Bukkit API's PlayerInventory: 36 item slots, the first being the item in hand, and
// four armour slots (boots, leggings, chestplate, helmet). The getters return copies.
package org.bukkit.inventory;

import java.util.Arrays;

public class PlayerInventory {

	private ItemStack[] contents = new ItemStack[36];
	private ItemStack[] armour = new ItemStack[4];

	public ItemStack[] getContents() {
		return contents.clone();
	}

	public void setContents(ItemStack[] items) {
		contents = Arrays.copyOf(items, 36);
	}

	public ItemStack[] getArmorContents() {
		return armour.clone();
	}

	public void setArmorContents(ItemStack[] items) {
		armour = Arrays.copyOf(items, 4);
	}

	public ItemStack getItemInHand() {
		return contents[0];
	}

	/**
	 * Empties the item and armour slots.
	 */
	public void clear() {
		contents = new ItemStack[36];
		armour = new ItemStack[4];
	}

	public void setBoots(ItemStack item) {
		armour[0] = item;
	}

	public void setLeggings(ItemStack item) {
		armour[1] = item;
	}

	public void setChestplate(ItemStack item) {
		armour[2] = item;
	}

	public void setHelmet(ItemStack item) {
		armour[3] = item;
	}

	/**
	 * Puts each item in the first free slot; what finds none is lost.
	 */
	public void addItem(ItemStack... items) {
		for (ItemStack item : items) {
			int free = Arrays.asList(contents).indexOf(null);
			if (free > -1) {
				contents[free] = item;
			}
		}
	}
}
