// Stand-in for mcMMO's event fired when a player's skill level rises.
package com.gmail.nossr50.events.experience;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.SkillType;

import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerEvent;

/**
 * Unlike mcMMO's event, this one cannot be cancelled.
 */
public class McMMOPlayerLevelUpEvent extends PlayerEvent {

	private final SkillType skill;
	private final int levelsGained;

	public McMMOPlayerLevelUpEvent(Player player, SkillType skill, int levelsGained) {
		super(player);
		this.skill = skill;
		this.levelsGained = levelsGained;
	}

	public SkillType getSkill() {
		return skill;
	}

	/**
	 * The level reached.
	 */
	public int getSkillLevel() {
		return ExperienceAPI.getLevel(getPlayer(), skill.name());
	}

	public int getLevelsGained() {
		return levelsGained;
	}
}
