package com.gmail.Orscrider.mcMMOLevelUp.utils;

public class Utils {

	/**
	 * Capitalizes each underscore-separated word and lower-cases the rest, so "DIAMOND_SWORD"
	 * gives "Diamond_Sword" and "mining" gives "Mining". The underscores stay, so a tab
	 * completion remains one argument.
	 * 
	 * @param string
	 *            the skill or item name
	 * @return the readable name
	 */
	public static String getReadableString(String string) {
		StringBuilder readable = new StringBuilder();
		String[] words = string.toLowerCase().split("_", -1);
		for (int i = 0; i < words.length; i++) {
			if (i > 0) {
				readable.append("_");
			}
			if (!words[i].isEmpty()) {
				readable.append(Character.toUpperCase(words[i].charAt(0))).append(words[i].substring(1));
			}
		}
		return readable.toString();
	}

}
