/*
 * Holds an item name and a level, both set once in the constructor.
 */
package com.gmail.Orscrider.mcMMOLevelUp.containers;

public class ItemLevel {
	
	private String item;
	private int level;
	
	public ItemLevel(String item, int level) {
		this.item = item;
		this.level = level;
	}
	
	public String getItem() {
		return item;
	}
	
	public int getLevel() {
		return level;
	}

}
