package com.gmail.Orscrider.mcMMOLevelUp;

import com.gmail.Orscrider.mcMMOLevelUp.command.CommandHandler;
import com.gmail.Orscrider.mcMMOLevelUp.command.CommandTabCompleter;
import com.gmail.Orscrider.mcMMOLevelUp.listeners.InteractListener;
import com.gmail.Orscrider.mcMMOLevelUp.listeners.LevelUpListener;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Limits the use of items to specified skills and levels.
 */
public class MCMMOLevelUp extends JavaPlugin {
	
	/**
	 * Holds the names of every Material, so other code can validate and tab-complete item names;
	 * it is cleared and filled again on each enable.
	 */
	public static ArrayList<String> materials = new ArrayList<String>();

	/**
	 * Runs on server being enabled or plugin load.
	 */
	@Override
	public void onEnable() {
		materials.clear();
		for (Material m : Material.values()) {
			materials.add(m.name());
		}
		
		// Created before the listeners and commands, because they look it up through
		// getInstance().
		new ConfigHandler(this);

		getServer().getPluginManager().registerEvents(new LevelUpListener(),
				this);
		getServer().getPluginManager().registerEvents(new InteractListener(),
				this);
		getCommand("mcMMOLevelUp").setExecutor(new CommandHandler());
		getCommand("mcMMOLevelUp").setTabCompleter(new CommandTabCompleter());
	}
	
	public void onDisable() {
		
	}
}
