/*
 * Cancels a player's interaction with a restricted material unless they meet at least one of its
 * skill-level requirements, judged by current mcMMO levels. Players with the bypass permission
 * skip the check entirely.
 */
package com.gmail.Orscrider.mcMMOLevelUp.listeners;

import com.gmail.Orscrider.mcMMOLevelUp.ConfigHandler;
import com.gmail.Orscrider.mcMMOLevelUp.MessageHandler;
import com.gmail.Orscrider.mcMMOLevelUp.containers.SkillLevel;
import com.gmail.nossr50.api.ExperienceAPI;

import java.util.ArrayList;

import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerInteractEvent;

public class InteractListener implements Listener {

	ConfigHandler configHandler = ConfigHandler.getInstance();
	
	@EventHandler
	public void onInteract(PlayerInteractEvent ev) {
		Player p = ev.getPlayer();

		if (!p.hasPermission("mcMMOLevelUp.items.bypass")) {
			String material = ev.getMaterial().name();
			// A null list means the material has no restrictions, so the event is left untouched.
			ArrayList<SkillLevel> skillLevels = configHandler.getItemRestrictions(material);

			if (skillLevels != null) {
				boolean isAllowed = false;

				// Requirements are alternatives: reaching any one level is enough. For example,
				// with requirements of 50 in one skill and 30 in another, a player at 35 in the
				// second skill is allowed.
				for (SkillLevel skillLevel : skillLevels) {
					if (ExperienceAPI.getLevel(p, skillLevel.getSkill()) >= skillLevel.getLevel()) {
						isAllowed = true;
					}
				}

				// The player is told which requirements apply before the interaction is cancelled.
				if (!isAllowed) {
					MessageHandler.getInstance().sendNotAllowedToUseItemMessage(p, skillLevels);
					
					ev.setCancelled(true);
				}
			}

		}
	}
	
}
