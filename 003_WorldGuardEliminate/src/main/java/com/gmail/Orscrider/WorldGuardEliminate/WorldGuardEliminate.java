/*
 * Keeps monsters away from players and other entities inside configured WorldGuard regions. A
 * repeating server-thread task deletes monsters standing in those regions, and a listener cancels
 * any monster targeting an entity inside one. Both read the "Worlds" list and the "Regions" list
 * of "world:region" entries from the config on each use, so "/wge reload" takes effect without
 * restarting. Operators who join are warned while the config still holds its default placeholder
 * entries.
 */
package com.gmail.Orscrider.WorldGuardEliminate;

import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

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

public class WorldGuardEliminate extends JavaPlugin implements Listener{
	
	@Override
    public void onEnable(){
		startScheduler();
		// Merges bundled defaults into the loaded config and writes them out, so a fresh install
		// gets the placeholder entries that onJoin looks for.
		getConfig().options().copyDefaults(true);
		saveConfig();
		Bukkit.getPluginManager().registerEvents(this, this);
	}
	
	/**
	 * The task first runs after 100 ticks, then every 20 ticks (about once a second at 20 ticks
	 * per second).
	 */
	private void startScheduler() {
		// Every second, remove monsters standing inside the configured regions
		Bukkit.getScheduler().scheduleSyncRepeatingTask(this, new Runnable(){
			
			@Override
			public void run(){
				List<String> regions = getConfig().getStringList("Regions");
				List<String> worlds = getConfig().getStringList("Worlds");
				for(String world : worlds){
					if(Bukkit.getWorld(world) != null){
						for(Entity e : Bukkit.getWorld(world).getEntities()){
							if(e instanceof Monster){
								for(String region : regions){
									// An entry such as "World:Region-Name" splits into the world
									// part and the region id; the world part is matched
									// case-insensitively.
									String[] regionInfo = region.split(":");
									if(regionInfo[0].equalsIgnoreCase(world)){
										if(getWorldGuard().getRegionManager(Bukkit.getWorld(world)).hasRegion(regionInfo[1])){
											ProtectedRegion reg = getWorldGuard().getRegionManager(Bukkit.getWorld(world)).getRegion(regionInfo[1]);
											// Flooring maps a position to its block, so x = -0.5
											// gives block -1, where a plain int cast would give 0.
											if(reg.contains((int)Math.floor(e.getLocation().getX()), (int)Math.floor(e.getLocation().getY()), (int)Math.floor(e.getLocation().getZ()))){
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
		}, 100, 20);
	}
	
	@EventHandler
	public void onTarget(EntityTargetLivingEntityEvent ev){
		// The target is null when a monster drops its target, so there is nothing to check.
		if(ev.getEntity() instanceof Monster && ev.getTarget() != null){
			// This world check is case-sensitive, while the region prefix below is compared
			// case-insensitively.
			if(getConfig().getStringList("Worlds").contains(ev.getTarget().getWorld().getName())){
				for(String region : getConfig().getStringList("Regions")){
					String[] regionInfo = region.split(":");
					if(ev.getTarget().getWorld().getName().equalsIgnoreCase(regionInfo[0])){
						if(getWorldGuard().getRegionManager(ev.getTarget().getWorld()).hasRegion(regionInfo[1])){
							Location targetLoc = ev.getTarget().getLocation();
							if(getWorldGuard().getRegionManager(ev.getTarget().getWorld()).getRegion(regionInfo[1]).contains((int)Math.floor(targetLoc.getX()), (int)Math.floor(targetLoc.getY()), (int)Math.floor(targetLoc.getZ()))){
								// Only the target's position matters here; the monster itself may
								// be outside the region.
								ev.setCancelled(true);
							}
						}
					}
				}
			}
		}
	}
	
	@EventHandler
	public void onJoin(final PlayerJoinEvent ev){
		// Warn operators while the config still holds the default placeholder entries
		if(ev.getPlayer().isOp() && getConfig().getStringList("Worlds").size() == 1 && getConfig().getStringList("Worlds").get(0).equalsIgnoreCase("World") && getConfig().getStringList("Regions").size() == 1 && getConfig().getStringList("Regions").get(0).equalsIgnoreCase("World:Region-Name")){
			// Delayed 20 ticks so the message arrives after the join has finished.
			Bukkit.getScheduler().scheduleSyncDelayedTask(this, new Runnable(){
				
				@Override
				public void run(){
					ev.getPlayer().sendMessage("§3[WorldGuard Eliminate] §6No Worlds/Regions Are Set In The Config");
				}
			}, 20);
		}
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args){
		if(cmd.getName().equalsIgnoreCase("wge")){
			if(args.length >= 1){
				// Any other subcommand falls through without a reply.
				if(args[0].equalsIgnoreCase("reload")){
					reloadConfig();
					sender.sendMessage("§3[WorldGuard Eliminate] §6Configuration File Reloaded");
				}
			} else {
				sender.sendMessage("§6Reload command: §3/wge reload");
			}
			// Returning true stops Bukkit from printing the command's usage text.
			return true;
		}
		return true;
	}
	
	/**
	 * Returns null when WorldGuard is not loaded or is not a WorldGuardPlugin.
	 */
	private WorldGuardPlugin getWorldGuard() {
	    Plugin plugin = getServer().getPluginManager().getPlugin("WorldGuard");
	    if (plugin == null || !(plugin instanceof WorldGuardPlugin)) {
	        return null;
	    }
	    return (WorldGuardPlugin) plugin;
	}
}
