/*
 * On an mcMMO level-up, tells the player about items that have just become usable. For each level
 * gained, it looks up the items tied to that skill and level and counts how many of each item's
 * requirements the player now meets. It announces an item only when that count is exactly one.
 */
package com.gmail.Orscrider.mcMMOLevelUp.listeners;

import com.gmail.Orscrider.mcMMOLevelUp.ConfigHandler;
import com.gmail.Orscrider.mcMMOLevelUp.MessageHandler;
import com.gmail.Orscrider.mcMMOLevelUp.containers.SkillLevel;
import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;

public class LevelUpListener implements Listener {
	
	private ConfigHandler configHandler = ConfigHandler.getInstance();
	
    @EventHandler
    public void onLevelUp(McMMOPlayerLevelUpEvent ev) {
        Player p = ev.getPlayer();

        // The checked range runs from startingLevel up to the new level inclusive. For example, a
        // new level of 12 with 3 levels gained checks 10, 11 and 12.
        int startingLevel = ev.getSkillLevel() - ev.getLevelsGained() + 1;

        for (int lvl = startingLevel; lvl <= ev.getSkillLevel(); lvl++) {
            List<String> items = configHandler.getItemsForSkillLevel(ev.getSkill().getName(), lvl);
            // The counter is rebuilt for every level, so counts never carry over between levels.
            HashMap<String, Integer> itemOccurenceCounter = new HashMap<String, Integer>();

            // Check requirements for each item
            for (String item : items) {
                List<SkillLevel> skillLevels = configHandler.getItemRestrictions(item);
                // Each requirement the player meets adds one to that item's count; an item with no
                // met requirement never gets a key.
                for (SkillLevel skillLevel : skillLevels) {
                    if (ExperienceAPI.getLevel(p, skillLevel.getSkill()) >= skillLevel.getLevel()) {
                        if (itemOccurenceCounter.containsKey(item)) {
                            itemOccurenceCounter.put(item, itemOccurenceCounter.get(item) + 1);
                        } else {
                            itemOccurenceCounter.put(item, 1);
                        }
                    }
                }
            }

            // If exactly one requirement of an item is met then display a message
            for (Map.Entry<String, Integer> entry : itemOccurenceCounter.entrySet()) {
                // A count above one means more than one requirement is met, so the item is not
                // announced as new. When the count is exactly one, {ITEM} in the message is
                // replaced with the item name.
                if (entry.getValue() == 1) {
                    HashMap<String, String> replacements = new HashMap<String, String>();
                    replacements.put("{ITEM}", entry.getKey());

                    MessageHandler.getInstance().sendMessageWithReplacements(p, MessageHandler.ABLE_TO_USE_NEW_ITEM, replacements);
                }
            }
        }
    }
}
