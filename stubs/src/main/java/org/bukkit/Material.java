// Stand-in for the Bukkit API's Material: a part of the item types, with their legacy numeric ids.
package org.bukkit;

public enum Material {
	AIR(0), STONE(1), GRASS(2), DIRT(3), COBBLESTONE(4), WOOD(5), SAND(12), GRAVEL(13), LOG(17), GLASS(20), TNT(46),
	TORCH(50), CHEST(54), WORKBENCH(58), IRON_SPADE(256), IRON_PICKAXE(257), IRON_AXE(258), FLINT_AND_STEEL(259),
	APPLE(260), BOW(261), ARROW(262), COAL(263), DIAMOND(264), IRON_INGOT(265), GOLD_INGOT(266), IRON_SWORD(267),
	WOOD_SWORD(268), STONE_SWORD(272), DIAMOND_SWORD(276), DIAMOND_SPADE(277), DIAMOND_PICKAXE(278),
	DIAMOND_AXE(279), BREAD(297), IRON_HELMET(306), IRON_CHESTPLATE(307), IRON_LEGGINGS(308), IRON_BOOTS(309),
	DIAMOND_HELMET(310), DIAMOND_CHESTPLATE(311), DIAMOND_LEGGINGS(312), DIAMOND_BOOTS(313), GOLDEN_APPLE(322),
	FISHING_ROD(346), COOKED_BEEF(364), ENDER_PEARL(368), POTION(373), EMERALD(388);

	private final int id;

	Material(int id) {
		this.id = id;
	}

	public int getId() {
		return id;
	}

	/**
	 * Returns null for an id that is not listed.
	 */
	public static Material getMaterial(int id) {
		for (Material m : values()) {
			if (m.id == id) {
				return m;
			}
		}
		return null;
	}
}
