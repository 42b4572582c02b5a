// Stand-in for mcMMO's SkillAPI.
package com.gmail.nossr50.api;

import com.gmail.nossr50.datatypes.skills.SkillType;

import java.util.ArrayList;
import java.util.List;

public final class SkillAPI {

	private SkillAPI() {
	}

	/**
	 * The names of every skill type, in upper case.
	 */
	public static List<String> getSkills() {
		List<String> skills = new ArrayList<String>();
		for (SkillType skill : SkillType.values()) {
			skills.add(skill.name());
		}
		return skills;
	}
}
