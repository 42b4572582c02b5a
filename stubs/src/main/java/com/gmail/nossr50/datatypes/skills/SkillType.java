// Stand-in for mcMMO's skill types.
package com.gmail.nossr50.datatypes.skills;

public enum SkillType {
	ACROBATICS, ALCHEMY, ARCHERY, AXES, EXCAVATION, FISHING, HERBALISM, MINING, REPAIR, SALVAGE, SMELTING, SWORDS, TAMING, UNARMED,
	WOODCUTTING;

	/**
	 * The name with only its first letter in upper case, e.g. "Mining".
	 */
	public String getName() {
		return name().charAt(0) + name().substring(1).toLowerCase();
	}
}
