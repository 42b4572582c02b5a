package com.gmail.Orscrider.mcMMOLevelUp.utils;

import com.gmail.Orscrider.mcMMOLevelUp.MCMMOLevelUp;
import com.gmail.nossr50.api.SkillAPI;

/**
 * Checks the arguments of the item commands. Names are matched ignoring case.
 */
public class Validator {

	/**
	 * @return true if mcMMO has a skill of that name
	 */
	public static boolean isSkill(String skill) {
		for (String s : SkillAPI.getSkills()) {
			if (s.equalsIgnoreCase(skill)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * @return true if the text is a whole number
	 */
	public static boolean isInteger(String level) {
		try {
			Integer.parseInt(level);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * @return true if the name is that of a Material
	 */
	public static boolean isItem(String item) {
		for (String material : MCMMOLevelUp.materials) {
			if (material.equalsIgnoreCase(item)) {
				return true;
			}
		}
		return false;
	}

}
