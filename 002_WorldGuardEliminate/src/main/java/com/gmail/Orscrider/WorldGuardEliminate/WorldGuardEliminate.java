/*
 * A Bukkit plugin that keeps configured WorldGuard regions clear of chosen entity types and stops
 * monsters from targeting anything standing inside them. Config key "Regions" holds "world:region"
 * strings and "entitiesToRemove" holds entity type names. A repeating task scans each configured
 * world, removing listed entities whose block lies in a matching region, while the target listener
 * cancels targeting of anything in such a region. The /wge command edits or reloads the region
 * list, and ops who join while only the default placeholder entry exists get a reminder.
 */
package com.gmail.Orscrider.WorldGuardEliminate;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Monster;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

public class WorldGuardEliminate extends JavaPlugin implements Listener {

	/**
	 * Prepended by sendMessage to every reply; the section-sign pairs are Minecraft formatting
	 * codes.
	 */
	private String messagePrefix = "§3[WorldGuardEliminate] ";

	public void onEnable() {
		// The task first runs 100 ticks later, so the config defaults copied below are in place
		// before it reads them.
		startScheduler();
		getConfig().options().copyDefaults(true);
		saveConfig();

		Bukkit.getPluginManager().registerEvents(this, this);
	}

	private void startScheduler() {
		// The delay is 100 ticks and the period is 20 ticks, about five seconds and one second at
		// the normal 20 ticks per second.
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable() {

			@Override
			public void run() {

				// Config is read on each run, so a /wge add, remove or reload takes effect on the
				// next pass without restarting the task.
				List<String> regions = getConfig().getStringList("Regions");

				for (String world : getWorlds()) {

					if(Bukkit.getWorld(world) != null) {

						for (Entity e : Bukkit.getWorld(world).getEntities()) {

							// Type names are compared as exact enum names, such as ZOMBIE, so a
							// lowercase entry in entitiesToRemove never matches.
							if(getConfig().getStringList("entitiesToRemove").contains(e.getType().name())) {

								for (String region : regions) {
									String[] regionInfo = region.split(":");
									// Each entry is checked against every world, so only entries
									// naming the current world go on to the region lookup.
									if (regionInfo[0].equalsIgnoreCase(world)) {
										if (getWorldGuard().getRegionManager(Bukkit.getWorld(world)).hasRegion(regionInfo[1])) {
											ProtectedRegion reg = getWorldGuard().getRegionManager(Bukkit.getWorld(world)).getRegion(regionInfo[1]);
											// Rounded down to the block, so x = -2.7 is tested
											// as block -3.
											if (reg.contains((int) Math.floor(e.getLocation().getX()), (int) Math.floor(e.getLocation().getY()), (int) Math.floor(e.getLocation().getZ()))) {
												e.remove();
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}, 100L, 20L);
	}

	@EventHandler
	public void onTarget(EntityTargetLivingEntityEvent ev) {
		// Returns early for non-monsters, a null target (the mob losing its target) and targets in
		// worlds that no entry names.
		if(!(ev.getEntity() instanceof Monster) || ev.getTarget() == null || getWorlds().stream().noneMatch(ev.getTarget().getWorld().getName()::equalsIgnoreCase)) return;
		for (String region : getConfig().getStringList("Regions")) {
			String[] regionInfo = region.split(":");
			if(ev.getTarget().getWorld().getName().equalsIgnoreCase(regionInfo[0])) {
				if(getWorldGuard().getRegionManager(ev.getTarget().getWorld()).hasRegion(regionInfo[1])) {
					Location targetLoc = ev.getTarget().getLocation();
					// Floors the coordinates to block positions, in the same way as the scheduled
					// removal.
					if(getWorldGuard().getRegionManager(ev.getTarget().getWorld()).getRegion(regionInfo[1]).contains((int) Math.floor(targetLoc.getX()), (int) Math.floor(targetLoc.getY()), (int) Math.floor(targetLoc.getZ()))) {
						ev.setCancelled(true);
					}
				}
			}
		}
	}

	@EventHandler
	public void onJoin(final PlayerJoinEvent ev) {
		// Only the untouched default placeholder entry is configured
		if(!ev.getPlayer().isOp() || getConfig().getStringList("Regions").size() != 1 || !getConfig().getStringList("Regions").get(0).equalsIgnoreCase("World:Region-Name")) return;
		Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				ev.getPlayer().sendMessage(" §6No Worlds/Regions Are Set In The Config");
			}
		}, 20L);
	}

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		// Every path returns true, so Bukkit never prints the plugin.yml usage text.
		if (cmd.getName().equalsIgnoreCase("wge")) {
			if (args.length >= 1) {
				if (args[0].equalsIgnoreCase("reload")) {
					if (sender.hasPermission("wge.reload")) {
						reloadConfig();
						sendMessage(sender, "Configuration File reloaded!");
					} else {
						insufficientPermission(sender);
					}
					return true;
				}

				if (args[0].equalsIgnoreCase("add")) {
					if (sender.hasPermission("wge.add")) {
						if (args.length == 3) {
							String region = args[1] + ":" + args[2];
							// Stored in lowercase, so "/wge add World Spawn" saves "world:spawn",
							// and a later add of "WORLD spawn" is reported as a duplicate.
							region = region.toLowerCase();
							List<String> regions = getConfig().getStringList("Regions");
							if (!regions.contains(region)) {
								regions.add(region);
								getConfig().set("Regions", regions);
								saveConfig();
								sendMessage(sender, "Region added!");
							} else {
								sendMessage(sender, "Region has already been added!");
							}
						} else {
							sendCmdUsage(sender, "add <world> <region>");
						}
					} else {
						insufficientPermission(sender);
					}
					return true;
				}

				if (args[0].equalsIgnoreCase("remove") || args[0].equalsIgnoreCase("rem")) {
					if (sender.hasPermission("wge.remove")) {
						if (args.length == 3) {
							String region = args[1] + ":" + args[2];
							region = region.toLowerCase();
							List<String> regions = getConfig().getStringList("Regions");
							// Removal compares case-insensitively and steps i back after each
							// removal so the shifted next element is checked. With [a, A, b],
							// removing "a" leaves [b]. "Region removed!" is sent even when nothing
							// matched.
							for (int i = 0; i < regions.size(); i++) {
								if (regions.get(i).equalsIgnoreCase(region)) {
									regions.remove(i);
									i--;
								}
							}
							getConfig().set("Regions", regions);
							saveConfig();
							sendMessage(sender, "Region removed!");
						} else {
							sendCmdUsage(sender, "remove <world> <region>");
						}
					} else {
						insufficientPermission(sender);
					}
					return true;
				}
			}
			sendMessage(sender, "Commands: /wge reload, /wge add, /wge remove");
		}
		return true;
	}

	/**
	 * Looks the plugin up by name on each call and returns null when it is absent or of another
	 * type.
	 */
	private WorldGuardPlugin getWorldGuard() {
		Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
		if(plugin == null || !(plugin instanceof WorldGuardPlugin)) {
			return null;
		}
		return (WorldGuardPlugin) plugin;
	}

	/**
	 * Collects the distinct world parts of the entries in config order; the check is
	 * case-sensitive, so "World:a" and "world:b" give two names.
	 */
	private ArrayList<String> getWorlds() {
		ArrayList<String> worlds = new ArrayList<String>();
		for (String region : getConfig().getStringList("Regions")) {
			String world = region.split(":")[0];
			if(!worlds.contains(world)) {
				worlds.add(world);
			}
		}
		return worlds;
	}

	private void sendMessage(CommandSender sender, String msg) {
		sender.sendMessage(messagePrefix + "§6" + msg);
	}

	private void sendCmdUsage(CommandSender sender, String cmdUsage) {
		sendMessage(sender, "Usage: /wge " + cmdUsage);
	}

	private void insufficientPermission(CommandSender sender) {
		sendMessage(sender, "You do not have permission to do this");
	}
}
