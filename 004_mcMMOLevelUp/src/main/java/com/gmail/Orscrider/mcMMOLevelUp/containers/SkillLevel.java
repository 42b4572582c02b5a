package com.gmail.Orscrider.mcMMOLevelUp.containers;

/**
 * Pairs a skill name with a level. Both are fixed at construction.
 */
public class SkillLevel {
	
	private String skill;
	private int level;
	
	public SkillLevel(String skill, int level) {
		this.skill = skill;
		this.level = level;
	}
	
	public String getSkill() {
		return skill;
	}
	
	public int getLevel() {
		return level;
	}

}
