// Stand-in for mcMMO's ExperienceAPI: each player's level in each skill, held in memory; skill names
// ignore case.
package com.gmail.nossr50.api;

import com.gmail.nossr50.datatypes.skills.SkillType;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

import org.bukkit.entity.Player;

public final class ExperienceAPI {

	private static final Map<Player, Map<SkillType, Integer>> levels = new WeakHashMap<Player, Map<SkillType, Integer>>();

	private ExperienceAPI() {
	}

	public static int getLevel(Player player, String skillType) {
		// An unknown skill name throws IllegalArgumentException here, while mcMMO throws its
		// InvalidSkillException.
		return levels(player).getOrDefault(SkillType.valueOf(skillType.toUpperCase()), 0);
	}

	public static void setLevel(Player player, String skillType, int skillLevel) {
		levels(player).put(SkillType.valueOf(skillType.toUpperCase()), skillLevel);
	}

	private static Map<SkillType, Integer> levels(Player player) {
		return levels.computeIfAbsent(player, p -> new EnumMap<SkillType, Integer>(SkillType.class));
	}
}
