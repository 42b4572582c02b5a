/*
 * Supplies tab completions for the plugin's command. The first argument completes to a sub-command
 * name. For addItem and removeItem, the second argument completes to an mcMMO skill and the fourth
 * to a material. Each helper filters its source list by the partly typed last argument. Any other
 * position, including the level argument, yields a list holding one empty string.
 */
package com.gmail.Orscrider.mcMMOLevelUp.command;

import com.gmail.Orscrider.mcMMOLevelUp.MCMMOLevelUp;
import com.gmail.Orscrider.mcMMOLevelUp.utils.Utils;
import com.gmail.nossr50.api.SkillAPI;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.TabCompleter;

public class CommandTabCompleter implements TabCompleter {

	/**
	 * Suggestions are returned in this insertion order.
	 */
	ArrayList<String> subCommands = new ArrayList<String>();
	
	public CommandTabCompleter() {
		subCommands.add("addItem");
		subCommands.add("removeItem");
		subCommands.add("listItems");
		subCommands.add("reload");
	}
	
	public List<String> onTabComplete(CommandSender sender, Command cmd, String alias, String[] args) {
		int argsLength = args.length;
		// The last argument is the word being completed; args[0] is read as the sub-command once
		// more arguments follow it.
		String beginning = args[argsLength - 1];
		String subCommand = args[0];

		// Suggest sub commands
		if (argsLength == 1) {
			return getSubCommandCompletions(beginning);
		}

		if (subCommand.equalsIgnoreCase("addItem")) {
			if (argsLength == 2) { // Suggest skill for addItem command
				return getSkillCompletions(beginning);
			} else if (argsLength == 4) { // Suggest items for addItem command
				return getItemCompletions(beginning);
			}
		} else if (subCommand.equalsIgnoreCase("removeItem")) {
			if (argsLength == 2) { // Suggest skill for removeItem command
				return getSkillCompletions(beginning);
			} else if (argsLength == 4) { // Suggest items for removeItem command
				return getItemCompletions(beginning);
			}
		}

		return Arrays.asList("");
	}

	private List<String> getItemCompletions(String beginning) {
		ArrayList<String> completions = new ArrayList<String>();

		// The typed prefix is upper-cased before startsWith, so it is compared against the names
		// as stored in MCMMOLevelUp.materials. Matches are shown converted by
		// Utils.getReadableString.
		for (String material : MCMMOLevelUp.materials) {
			if (material.startsWith(beginning.toUpperCase())) {
				completions.add(Utils.getReadableString(material));
			}
		}

		return completions;
	}

	private List<String> getSkillCompletions(String beginning) {
		ArrayList<String> completions = new ArrayList<String>();
		// Same matching as for materials, applied to the skill names from SkillAPI.getSkills().
		for (String skill : SkillAPI.getSkills()) {
			if (skill.startsWith(beginning.toUpperCase())) {
				completions.add(Utils.getReadableString(skill));
			}
		}
		
		return completions;
	}

	private List<String> getSubCommandCompletions(String beginning) {
		ArrayList<String> completions = new ArrayList<String>();

		for (String subCommand : subCommands) {
			// Both sides are lower-cased, so "re" matches removeItem and reload.
			if (subCommand.toLowerCase().startsWith(beginning.toLowerCase())) {
				completions.add(subCommand);
			}
		}
		return completions;
	}

}
