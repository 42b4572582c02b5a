package com.gmail.Orscrider.mcMMOLevelUp;

import com.gmail.Orscrider.mcMMOLevelUp.containers.ItemLevel;
import com.gmail.Orscrider.mcMMOLevelUp.containers.SkillLevel;
import com.gmail.Orscrider.mcMMOLevelUp.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.FileConfiguration;

/**
 * Handles all editing and access of the config file and its contents.
 */
public class ConfigHandler {

	/** Instance of ConfigHandler */
	private static ConfigHandler instance = null;
	/** Config */
	private FileConfiguration config;
	/** MCMMOLevelUp instance */
	private MCMMOLevelUp pl;
	/** HashMap of restricted items with the required level */
	private HashMap<String, ArrayList<SkillLevel>> itemRestrictions = new HashMap<>();

	/**
	 * ConfigHandler constructor
	 * 
	 * @param pl
	 *            mcMMOLevelUp instance
	 */
	public ConfigHandler(MCMMOLevelUp pl) {
		// Only the first construction takes effect; later calls leave pl and config unset on the
		// new object, so callers must use getInstance() rather than the object they built.
		if (instance == null) {
			this.pl = pl;

			// The config and restriction map are loaded before instance is published, so
			// getInstance() never hands out a handler whose map is still empty.
			loadConfig();
			instance = this;
		}
	}

	/**
	 * Add a new restricted item to the config at the skill level specified.
	 * 
	 * @param skill
	 *            the skill the player needs to be at that level
	 * @param level
	 *            the required skill level
	 * @param item
	 *            the item that can only be used at or above the skill's level
	 * @return true if item was added successfully to the config, false if item
	 *         is already configured for that level and skill
	 */
	public boolean addItemRestriction(String skill, int level, String item) {
		// Items are stored and compared in upper case, so "diamond_sword" and "DIAMOND_SWORD"
		// count as the same entry.
		item = item.toUpperCase();

		/**
		 * Build the config path for the skill and level
		 */
		StringBuilder configPath = new StringBuilder();
		// The skill is used as given, so its case must match the config key; for skill "mining"
		// and level 50 the path is "skills.mining.50.items".
		configPath.append("skills.").append(skill).append(".").append(level)
				.append(".items");

		/**
		 * If the config contains the full path
		 */
		if (config.contains(configPath.toString())) {
			/**
			 * Get the list of items for the skill level
			 */
			List<String> items = config.getStringList(configPath.toString());
			/**
			 * Make sure the item isn't already in the list
			 */
			if (!items.contains(item)) {
				/**
				 * Add the item to the list and save the config
				 */
				items.add(item);
				// The config is written and saved before the in-memory map is updated, so a failed
				// save leaves the map untouched.
				addItemRestriction(configPath.toString(), items, item, skill,
						level);
				return true;
			}
		} else {
			/**
			 * If the config path doesn't contain this skill level, create it
			 * and save the config
			 */
			ArrayList<String> items = new ArrayList<>();
			items.add(item);
			addItemRestriction(configPath.toString(), items, item, skill, level);
			return true;
		}
		// Reached only when the item is already listed for this skill and level; nothing is
		// written.
		return false;
	}

	/**
	 * This method should not be used directly, it is for use in
	 * addItemRestriction(String skill, int level, String item) only.
	 * 
	 * @param configPath
	 *            the config path to save the list of items
	 * @param items
	 *            the list of items to save
	 * @param item
	 *            the new item being added
	 * @param skill
	 *            the level's skill
	 * @param level
	 *            the skill level of the item
	 */
	private void addItemRestriction(String configPath, List<String> items,
			String item, String skill, int level) {
		config.set(configPath, items);
		pl.saveConfig();
		// The level is passed as text because the shared map builder also serves config loading,
		// where levels arrive as section keys.
		addItemToHashmap(itemRestrictions, item, skill, String.valueOf(level),
				true);
	}

	/**
	 * Add an item to the HashMap of restricted items.
	 * 
	 * @param restrictionHashmap
	 *            the HashMap of item restrictions
	 * @param item
	 *            the restricted item
	 * @param skill
	 *            the skill needed to use the item
	 * @param level
	 *            the level the skill needs to be to use the item
	 * @param lowestLevel
	 *            only keeps the lowest level of the specified skill for the
	 *            item
	 */
	private void addItemToHashmap(
			HashMap<String, ArrayList<SkillLevel>> restrictionHashmap,
			String item, String skill, String level, boolean lowestLevel) {
		// Integer.valueOf throws NumberFormatException when a level key in the config is not a
		// whole number.
		SkillLevel skillLevel = new SkillLevel(skill, Integer.valueOf(level));
		/**
		 * If the hashmap doesn't contain the item yet
		 */
		if (!restrictionHashmap.containsKey(item)) {
			/**
			 * Create the list of SkillLevel containers and then add it to the
			 * hashmap with item as the key
			 */
			ArrayList<SkillLevel> skillLevels = new ArrayList<>();
			skillLevels.add(skillLevel);

			restrictionHashmap.put(item, skillLevels);
		} else {
			/**
			 * If adding lowest levels and the new level for the item skill
			 * is not lower than the one already stored, don't add it to the
			 * hashmap
			 */
			boolean add = true;
			// With lowestLevel set, each skill keeps at most one entry per item: e.g. holding
			// MINING 50, adding MINING 30 replaces it, while adding MINING 70 is dropped.
			if (lowestLevel) {
				Iterator<SkillLevel> it = restrictionHashmap.get(item)
						.iterator();
				while (it.hasNext()) {
					SkillLevel skillLvl = it.next();
					// Skill names are matched ignoring case, unlike the config paths, which are
					// case sensitive.
					if (skill.equalsIgnoreCase(skillLvl.getSkill())) {
						if (skillLevel.getLevel() < skillLvl.getLevel()) {
							// The iterator removal avoids a ConcurrentModificationException while
							// scanning the list.
							it.remove();
						} else {
							// An equal or higher level for the same skill already covers this one,
							// so the new entry is discarded.
							add = false;
							// Stopping here is safe because the lowest-level rule keeps only one
							// entry per skill.
							break;
						}
					}
				}
			}
			if (add) {
				restrictionHashmap.get(item).add(skillLevel);
			}
		}
	}

	/**
	 * Remove a restricted item from the config at the skill level specified.
	 * 
	 * @param skill
	 *            the skill the player needs to be at that level
	 * @param level
	 *            the required skill level
	 * @param item
	 *            the item that can only be used at that level or above
	 * @return true if item existed in config and was successfully removed, else
	 *         false
	 */
	public boolean removeItemRestriction(String skill, int level, String item) {
		// Upper-casing matches how addItemRestriction stored the item, so removal finds it.
		item = item.toUpperCase();

		/**
		 * Build the config path for the skill and level
		 */
		StringBuilder configPath = new StringBuilder();
		configPath.append("skills.").append(skill).append(".").append(level)
				.append(".items");
		/**
		 * If the config contains the item to be removed, remove it and save the
		 * config
		 */
		if (config.contains(configPath.toString())) {
			List<String> items = config.getStringList(configPath.toString());
			if (items.contains(item)) {
				// This removes only the first matching string; the add path never writes
				// duplicates.
				items.remove(item);
				config.set(configPath.toString(), items);

				pl.saveConfig();

				// The map is rebuilt from the config, so an item's last entry takes it out of the
				// map and a higher level that the lowest-level rule had set aside comes back.
				loadItemRestrictions();
				return true;
			}
		}
		return false;
	}

	/**
	 * Loads the config's restricted item list.
	 */
	private void loadItemRestrictions() {
		// The whole map is replaced rather than merged, so a reload drops entries removed from the
		// file.
		itemRestrictions = getItemRestrictionsFromConfig(true);
	}

	/**
	 * Get a HashMap of the restricted items with the required skill and level.
	 * 
	 * @param lowestLevel
	 *            returns only the the lowest, most easily achieved level for
	 *            each item
	 * @return an HashMap of the restricted items with the required skill and
	 *         level
	 */
	public HashMap<String, ArrayList<SkillLevel>> getItemRestrictionsFromConfig(
			boolean lowestLevel) {
		HashMap<String, ArrayList<SkillLevel>> restrictionHashmap = new HashMap<>();
		/**
		 * Get the skill section from the config
		 */
		ConfigurationSection skillSection = config
				.getConfigurationSection("skills");
		/**
		 * Iterate through all skills in the skill section
		 */
		for (String skill : skillSection.getKeys(false)) {
			// Each skill section holds its levels as keys, and each level in turn holds an "items"
			// list.
			ConfigurationSection levelSection = skillSection
					.getConfigurationSection(skill);
			/**
			 * Iterate through all levels in the current skill section
			 */
			for (String level : levelSection.getKeys(false)) {
				/**
				 * Iterate through all items for the current level
				 */
				for (String item : getItemsForSkillLevel(skill,
						Integer.valueOf(level))) {
					// Because levels arrive in key order, not numeric order, the lowest-level rule
					// has to replace higher entries when it meets a lower one.
					addItemToHashmap(restrictionHashmap, item, skill, level,
							lowestLevel);
				}
			}
		}
		return restrictionHashmap;
	}

	/**
	 * Get the HashMap of all the items with their level and skill requirements.
	 * 
	 * @return the HashMap of the items and the required level and skills
	 */
	public HashMap<String, ArrayList<SkillLevel>> getItemRestrictions() {
		// This hands out the live map, so changes made by callers reach the restriction checks.
		return itemRestrictions;
	}

	/**
	 * Get the list of restrictions for a certain item.
	 * 
	 * @param item
	 *            the restricted item
	 * @return the list of restrictions for the item
	 */
	public ArrayList<SkillLevel> getItemRestrictions(String item) {
		// Returns null for an item with no restrictions; keys are upper case.
		return itemRestrictions.get(item);
	}

	/**
	 * Get the list of restricted items for a skill at the specified level.
	 * 
	 * @param skill
	 *            the skill
	 * @param level
	 *            the skill level that must be reached to use the items
	 * @return a list of items that are restricted (level requirement must be
	 *         reached to use)
	 */
	public List<String> getItemsForSkillLevel(String skill, int level) {
		/**
		 * Get the list from the config for the skill and level
		 */
		List<String> items = config.getStringList("skills." + skill + "."
				+ level + ".items");

		/**
		 * Add all the items to an uppercase version
		 */
		ArrayList<String> itemsUpperCase = new ArrayList<>();
		for (String item : items) {
			// Upper-casing here lets hand-edited config entries in any case match the stored keys.
			itemsUpperCase.add(item.toUpperCase());
		}
		return itemsUpperCase;
	}

	/**
	 * Get the contents of the config as a HashMap of String and ArrayList of
	 * ItemLevel
	 * 
	 * @return the HashMap of the config contents
	 */
	public HashMap<String, ArrayList<ItemLevel>> getSkillItemLevelsFromConfig() {
		HashMap<String, ArrayList<ItemLevel>> skillItemLevels = new HashMap<>();
		/**
		 * Get the skill section from the config
		 */
		ConfigurationSection skillSection = config
				.getConfigurationSection("skills");
		/**
		 * Iterate through all skills in the skill section
		 */
		for (String skill : skillSection.getKeys(false)) {
			/**
			 * Add a readable version of the skill as the key and a blank
			 * ArrayList
			 */
			String readableSkill = Utils.getReadableString(skill);
			// Every skill gets a list, even one with no items, so it still appears in the item
			// listing.
			skillItemLevels.put(readableSkill, new ArrayList<ItemLevel>());

			ConfigurationSection levelSection = skillSection
					.getConfigurationSection(skill);
			/**
			 * Iterate through all the levels in the skill section
			 */
			for (String level : levelSection.getKeys(false)) {
				/**
				 * Iterate through all items for the current level
				 */
				for (String item : getItemsForSkillLevel(skill,
						Integer.valueOf(level))) {
					/**
					 * Add the ItemLevel to the array list for the readable
					 * skill's name
					 */
					skillItemLevels.get(readableSkill).add(
							new ItemLevel(item.toUpperCase(), Integer
									.valueOf(level)));
				}
			}
		}
		return skillItemLevels;
	}

	public String getCommandDescriptions(String commandText) {
		// Returns null when the path is missing and no default has been copied in.
		return config.getString("messages.commandDescriptions."+commandText);
	}

	/**
	 * Get the ConfigHandler instance.
	 * 
	 * @return the ConfigHandler instance
	 */
	public static ConfigHandler getInstance() {
		// Callers get null and a logged warning if onEnable has not yet created the handler.
		if (instance == null) {
			Bukkit.getLogger().warning(
					"ConfigHandler has not been initialized!");
			return null;
		}
		return instance;
	}

	/**
	 * Reload the config
	 */
	public void reloadConfig() {
		pl.reloadConfig();
		// The config object is fetched again after the plugin reloads from disk, because the old
		// reference would still hold stale values.
		loadConfig();
	}

	/**
	 * Load the config
	 */
	private void loadConfig() {
		config = pl.getConfig();

		// Copy missing default values into the config
		config.options().copyDefaults(true);
		// Saving writes the copied defaults to disk, so new keys show up in the user's file.
		pl.saveConfig();

		/**
		 * Load the restricted item list from the config
		 */
		loadItemRestrictions();
	}

}
