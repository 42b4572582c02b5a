package com.gmail.Orscrider.mcMMOLevelUp;

import com.gmail.Orscrider.mcMMOLevelUp.containers.ItemLevel;
import com.gmail.Orscrider.mcMMOLevelUp.containers.SkillLevel;
import com.gmail.Orscrider.mcMMOLevelUp.utils.Utils;
import com.gmail.nossr50.api.ExperienceAPI;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.bukkit.ChatColor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Send a message to the CommandSender.
 */
public class MessageHandler {

	/**
	 * Command descriptions for the basic commands
	 */
	public final static class CommandDescription {
		/**
		 * Sent as plain text, without being looked up in the config.
		 */
		public static final String ADD_ITEM = "Add restrictions for items to be usable when you reach a certaion level in a certain skill";
		public static final String REMOVE_ITEM = "Remove existing restrictions for items";
		public static final String LIST_ITEMS = "List all restricted items with their skill and level";
		public static final String RELOAD = "Reload the config";
	}

	/** Instance of the MessageHandler */
	private static MessageHandler instance;
	/** Instance of the ConfigHandler */
	private ConfigHandler configHandler = ConfigHandler.getInstance();

	/** Prefix to all messages sent from the plugin */
	private static final String PREFIX = "&3[mcMMOLevelUp] &6";

	/**
	 * Message included at the start of the list of allowed levels when a player
	 * tries to use an item they don't have permission to
	 */
	public static final String NOT_ALLOWED_TO_USE_ITEM = "You need to reach at least one of the following levels to use this item: ";
	/**
	 * Format of a single entry in the list of levels required to use an item
	 *
	 * KEYS: {SKILL} {CURRENT_LEVEL} {LEVEL}
	 */
	public static final String SKILL_LEVEL = "&3{SKILL} &b{CURRENT_LEVEL}&6/&a{LEVEL}&6";

	/**
	 * Displays the levels that an item is restricted to
	 * 
	 * KEYS: {ITEM} {LEVEL}.
	 */
	public static final String ITEM_LEVEL = "&3{ITEM}  &6{LEVEL}";

	/**
	 * Message sent when the player is allowed to use the item
	 *
	 * KEYS: {ITEM}
	 */
	public static final String ABLE_TO_USE_NEW_ITEM = "You can now use the item: &3{ITEM}&6!";

	/**
	 * Message sent if player uses command without the required permission
	 */
	public static final String NO_PERMISSION = "&cYou do not have the permission to do this!";

	/**
	 * Message sent to CommandSender if they are unsure of command usage
	 */
	public static final String USE_TAB = "Use TAB to auto-complete command!";
	/**
	 * Message sent when the skill given is invalid
	 */
	public static final String NOT_A_SKILL = "&cNot a valid skill!";
	/**
	 * Message sent when the level is invalid
	 */
	public static final String NOT_A_LEVEL = "&cNot a valid level!";
	/**
	 * Message sent when the item is invalid
	 */
	public static final String NOT_AN_ITEM = "&cNot a valid item!";

	/**
	 * Message sent when item was successfully added to the config
	 */
	public static final String ITEM_ADDED = "The item has been added!";
	/**
	 * Message sent when item was successfully removed from the config
	 */
	public static final String ITEM_REMOVED = "The item has been removed!";
	/**
	 * Message sent when item and level combination is already in the config
	 */
	public static final String ITEM_ALREADY_ADDED = "&cThis entry has already been added to the config!";
	/**
	 * Message sent when config entry to be removed cannot be found
	 */
	public static final String CONFIG_ENTRY_NOT_FOUND = "&cThis entry could not be found in the config!";
	/**
	 * Message send when config successfully reloaded
	 */
	public static final String CONFIG_RELOADED = "Config has been reloaded!";

	public void sendMessageWithReplacements(CommandSender sender, String key,
			HashMap<String, String> replacements) {

		// getMessage returns its argument unchanged, so key here is the message text itself.
		String message = getMessage(key);
		for (Map.Entry<String, String> entry : replacements.entrySet()) {
			// Every occurrence of each key is replaced; the order of replacements is not fixed,
			// since HashMap iteration order is undefined.
			message = message.replace(entry.getKey(), entry.getValue());
		}

		sendMessage(sender, message);
	}

	/**
	 * Sends the message to a player that they are not allowed to use the item.
	 * Also lists the skills and levels that they can use the item at.
	 * 
	 * @param p
	 *            the player to send the message to
	 * @param itemRestrictions
	 *            the ArrayList of SkillLevels that the item can be used at
	 */
	public void sendNotAllowedToUseItemMessage(Player p,
			ArrayList<SkillLevel> itemRestrictions) {
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < itemRestrictions.size(); i++) {
			SkillLevel skillLevel = itemRestrictions.get(i);
			// The current level is fetched from mcMMO for each entry, so the message shows live
			// progress such as "MINING 12/50".
			builder.append(getMessage(MessageHandler.SKILL_LEVEL)
					.replace("{SKILL}", skillLevel.getSkill())
					.replace(
							"{CURRENT_LEVEL}",
							String.valueOf(ExperienceAPI.getLevel(p,
									skillLevel.getSkill())))
					.replace("{LEVEL}", String.valueOf(skillLevel.getLevel())));
			// The separator goes only between entries, so the list has no trailing comma.
			if (i + 1 != itemRestrictions.size()) {
				builder.append(", ");
			}
		}

		sendMessage(
				p,
				this.getMessage(NOT_ALLOWED_TO_USE_ITEM)
						+ builder.toString());
	}

	public void sendItemList(CommandSender sender) {
		sendMessageWithoutPrefix(sender, "&a ▶ mcMMOLevelUp ◀");
		// The listing rereads the config each time rather than using the cached map, so it shows
		// every level, not only the lowest ones.
		for (Map.Entry<String, ArrayList<ItemLevel>> entry : configHandler
				.getSkillItemLevelsFromConfig().entrySet()) {
			sendMessageWithoutPrefix(sender, "         &a" + entry.getKey());
			for (ItemLevel itemLevel : entry.getValue()) {
				sendMessageWithoutPrefix(sender,
						"  "
								+ getMessage(MessageHandler.ITEM_LEVEL)
										.replace(
												"{ITEM}",
												Utils.getReadableString(itemLevel
														.getItem()))
										.replace(
												"{LEVEL}",
												String.valueOf(itemLevel
														.getLevel())));
			}
		}
	}

	/**
	 * Send the given message with the prefix.
	 * 
	 * @param sender
	 *            the CommandSender to send the message to
	 * @param path
	 *            the message to send
	 */
	public void sendMessagePath(CommandSender sender, String path) {
		sendMessage(
				sender,
				getMessage(path));
	}

	public void sendCommandOverview(CommandSender sender) {
		sendMessageWithoutPrefix(sender, "&a ▶ mcMMOLevelUp ◀");
		sendMessageWithoutPrefix(
				sender,
				"&6- &oaddItem &3- "
						+ getCommandDescription(CommandDescription.ADD_ITEM));
		sendMessageWithoutPrefix(
				sender,
				"&6- &oremoveItem &3- "
						+ getCommandDescription(CommandDescription.REMOVE_ITEM));
		sendMessageWithoutPrefix(
				sender,
				"&6- &olistItems &3- "
						+ getCommandDescription(CommandDescription.LIST_ITEMS));
		sendMessageWithoutPrefix(
				sender,
				"&6- &oreload &3- "
						+ getCommandDescription(CommandDescription.RELOAD));
	}

	public void sendCommandUsage(CommandSender sender, String command) {
		sendMessage(
				sender,
				"&6/mlu " + command + " - "
						+ getMessage(MessageHandler.USE_TAB));
	}

	/**
	 * Send a message to a CommandSender.
	 * 
	 * @param sender
	 *            the CommandSender to send the message to
	 * @param message
	 *            the message to send
	 */
	private void sendMessage(CommandSender sender, String message) {
		sendMessage(sender, message, true);
	}

	/**
	 * Send a message to a CommandSender without the prefix.
	 * 
	 * @param sender
	 *            the CommandSender to send the message to
	 * @param message
	 *            the message to send
	 */
	private void sendMessageWithoutPrefix(CommandSender sender, String message) {
		sendMessage(sender, message, false);
	}

	/**
	 * Send a message to a CommandSender with the option to have the prefix or
	 * not.
	 * 
	 * @param sender
	 *            the CommandSender to send the message to
	 * @param message
	 *            the message to send
	 * @param prefix
	 *            if true, send the message with the prefix, if false send
	 *            without
	 */
	private void sendMessage(CommandSender sender, String message,
			boolean prefix) {
		// The '&' codes in the prefix and message become chat colours only at this point, so every
		// message should pass through here.
		sender.sendMessage(ChatColor.translateAlternateColorCodes('&',
				(prefix ? PREFIX : "") + message));
	}

	private String getCommandDescription(String commandText) {
		return commandText;
	}

	/**
	 * Get the specified message.
	 * 
	 * @param path
	 *            the message text
	 * @return the message text, unchanged
	 */
	private String getMessage(String path) {
		return path;
	}

	public static MessageHandler getInstance() {
		// Lazy creation means configHandler is captured at first use; if ConfigHandler is not
		// ready yet it stays null for the life of this handler.
		if (instance == null) {
			instance = new MessageHandler();
		}
		return instance;
	}

}
