/*
 * Runs the plugin's command: with no arguments it shows a command overview, and otherwise the
 * first argument selects a sub-command that adds, removes or lists item restrictions or reloads
 * the configuration. Each sub-command checks its own permission node first and then its argument
 * count. Item changes pass through isItemEventInputValid before ConfigHandler is changed. The
 * config and message singletons are fetched once in the constructor, and every reply to the sender
 * goes through MessageHandler.
 */
package com.gmail.Orscrider.mcMMOLevelUp.command;

import com.gmail.Orscrider.mcMMOLevelUp.ConfigHandler;
import com.gmail.Orscrider.mcMMOLevelUp.MessageHandler;
import com.gmail.Orscrider.mcMMOLevelUp.utils.Utils;
import com.gmail.Orscrider.mcMMOLevelUp.utils.Validator;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;

public class CommandHandler implements CommandExecutor {

	private ConfigHandler configHandler;
	private MessageHandler messageHandler;

	public CommandHandler() {
		configHandler = ConfigHandler.getInstance();
		messageHandler = MessageHandler.getInstance();
	}
	
	/**
	 * Always returns true, so Bukkit never falls back to the usage text from the plugin
	 * description. A sub-command that matches none of the names below gets no reply at all.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String alias, String[] args) {
		int argLength = args.length;

		if (argLength == 0) {
			messageHandler.sendCommandOverview(sender);
		} else {
			String subCmd = args[0];
            // The sub-command checks are separate ifs rather than an else-if chain, and they
            // ignore case; because the names differ, at most one branch runs per call.
            if (subCmd.equalsIgnoreCase("addItem")) {
                if (sender.hasPermission("mcMMOLevelUp.items.add")) {
                    if (argLength == 4) {
						// Skill and item go through Utils.getReadableString before validation, so
						// the form that is checked is the same form that is stored; the level
						// stays raw for the integer check.
						String skill = Utils.getReadableString(args[1]);
						String level = args[2];
						String item = Utils.getReadableString(args[3]);

                        if (isItemEventInputValid(sender, skill, level, item)) {
                            // Integer.valueOf is reached only after Validator.isInteger accepted
                            // the level. A false result from ConfigHandler is reported as the
                            // restriction already being present.
                            if (configHandler.addItemRestriction(skill, Integer.valueOf(level), item))
                                messageHandler.sendMessagePath(sender, MessageHandler.ITEM_ADDED);
                            else
                                messageHandler.sendMessagePath(sender, MessageHandler.ITEM_ALREADY_ADDED);
                        }
                    } else {
                        messageHandler.sendCommandUsage(sender, "addItem <Skill> <Level> <Item>");
                    }
                } else {
                    messageHandler.sendMessagePath(sender, MessageHandler.NO_PERMISSION);
                }
            }

            // Also answers to remItem and delItem. A false result is reported as no matching
            // skill, level and item entry.
            if (subCmd.equalsIgnoreCase("removeItem") || subCmd.equalsIgnoreCase("remItem") || subCmd.equalsIgnoreCase("delItem")) {
                if (sender.hasPermission("mcMMOLevelUp.items.remove")) {
                    if (argLength == 4) {
						String skill = Utils.getReadableString(args[1]);
						String level = args[2];
						String item = Utils.getReadableString(args[3]);

                        if (isItemEventInputValid(sender, skill, level, item)) {
                            if (configHandler.removeItemRestriction(skill, Integer.valueOf(level), item))
                                messageHandler.sendMessagePath(sender, MessageHandler.ITEM_REMOVED);
                            else
                                messageHandler.sendMessagePath(sender, MessageHandler.CONFIG_ENTRY_NOT_FOUND);
                        }
                    } else {
                        messageHandler.sendCommandUsage(sender, "removeItem <Skill> <Level> <Item>");
                    }
                } else {
                    messageHandler.sendMessagePath(sender, MessageHandler.NO_PERMISSION);
                }
            }

            // Takes no further arguments, and any extra ones are ignored.
            if (subCmd.equalsIgnoreCase("listItems") || subCmd.equalsIgnoreCase("showItems")) {
                if (sender.hasPermission("mcMMOLevelUp.items.list")) {
                    messageHandler.sendItemList(sender);
                } else {
                    messageHandler.sendMessagePath(sender, MessageHandler.NO_PERMISSION);
                }
            }

            if (subCmd.equalsIgnoreCase("reload")) {
                if (sender.hasPermission("mcMMOLevelUp.reload")) {
                    // The confirmation is sent only after reloadConfig returns.
                    configHandler.reloadConfig();
                    messageHandler.sendMessagePath(sender, MessageHandler.CONFIG_RELOADED);
                } else {
                    messageHandler.sendMessagePath(sender, MessageHandler.NO_PERMISSION);
                }
            }
		}
		return true;
	}
	
	/**
	 * Checks skill, then level, then item, and stops at the first failure, so the sender gets at
	 * most one error message per call. For example, a valid skill with level "abc" reports
	 * NOT_A_LEVEL without checking the item. Returns true only when all three pass.
	 */
	private boolean isItemEventInputValid(CommandSender sender, String skill, String level, String item) {
        if (Validator.isSkill(skill)) {
            if (Validator.isInteger(level)) {
                if (Validator.isItem(item))
                    return true;
                else
                    messageHandler.sendMessagePath(sender, MessageHandler.NOT_AN_ITEM);
            } else {
                messageHandler.sendMessagePath(sender, MessageHandler.NOT_A_LEVEL);
            }
        } else {
            messageHandler.sendMessagePath(sender, MessageHandler.NOT_A_SKILL);
        }
		return false;
	}

}
