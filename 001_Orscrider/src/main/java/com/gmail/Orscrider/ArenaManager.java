/*
 * Moves the first two queued players into a one-on-one fight and saves what is needed to put them
 * back afterwards. joinArena reads both names from the shared queue and stores each player's
 * armour, items, location, level and game mode in per-name maps. It then gives each player the
 * configured kit and teleports them to the two configured spawns. The event listeners read and
 * empty these maps and the public arenaPlayers pair when a fight ends, so the saving here has to
 * happen before any of them run.
 */
package com.gmail.Orscrider;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

public class ArenaManager {

	private Main1vs1		plugin;
	private ArenaQueue		queue;

	public ArenaManager(Main1vs1 plugin, ArenaQueue queue) {
		this.plugin = plugin;
		this.queue = queue;
	}

	/**
	 * Names of the two fighters. A slot holds null when no fight is active, and the listeners
	 * compare event players against both slots.
	 */
	public String[] arenaPlayers = new String[2];
	public HashMap<String, Location> pLoc = new HashMap<String, Location>();
	public HashMap<String, Integer> pXP = new HashMap<String, Integer>();
	public HashMap<String, ItemStack[]> pArmour = new HashMap<String, ItemStack[]>();
	public HashMap<String, ItemStack[]> pItems = new HashMap<String, ItemStack[]>();
	public HashMap<String, GameMode> gamemode = new HashMap<String, GameMode>();

	public boolean isGameRunning = false;

	public void joinArena() {
		arenaPlayers[0] = queue.getpName(0);
		arenaPlayers[1] = queue.getpName(1);

		// Yaw and pitch are read with getInt, so the spawn gets whole-number angles.
		Location	spawn1 = new Location(Bukkit.getWorld(plugin.getConfig().getString("Spawn1.World")), plugin.getConfig().getDouble("Spawn1.X"), plugin.getConfig().getDouble("Spawn1.Y"), plugin.getConfig().getDouble("Spawn1.Z"),
				plugin.getConfig().getInt("Spawn1.Yaw"), plugin.getConfig().getInt("Spawn1.Pitch"));

		Location	spawn2 = new Location(Bukkit.getWorld(plugin.getConfig().getString("Spawn2.World")), plugin.getConfig().getDouble("Spawn2.X"), plugin.getConfig().getDouble("Spawn2.Y"), plugin.getConfig().getDouble("Spawn2.Z"),
				plugin.getConfig().getInt("Spawn2.Yaw"), plugin.getConfig().getInt("Spawn2.Pitch"));

		// Both names were read before this loop, which calls removeIndex(0) once for each fighter.
		for (String pName : arenaPlayers) {
			queue.removeIndex(0);
			Player p = plugin.getServer().getPlayer(pName);

			// get Items & put into HashMaps

			pArmour.put(pName, p.getInventory().getArmorContents());
			// Contents are saved before the clear below, so the player's own items are kept in the
			// map during the match.
			pItems.put(p.getName(), p.getInventory().getContents());

			// configure arena mode for player

			p.getInventory().clear();

			// Armour ids come from config, and each slot gets a single item of that id.
			p.getInventory().setHelmet(new ItemStack(plugin.getConfig().getInt("Inventory.helmet")));
			p.getInventory().setChestplate(new ItemStack(plugin.getConfig().getInt("Inventory.chestplate")));
			p.getInventory().setLeggings(new ItemStack(plugin.getConfig().getInt("Inventory.leggings")));
			p.getInventory().setBoots(new ItemStack(plugin.getConfig().getInt("Inventory.boots")));

			for (String item : plugin.getConfig().getStringList("Inventory.items")) {
				String[] idAndAmount = item.split(",");
				// Each entry is "id,amount", so "5,3" splits into id 5 and amount 3. An entry
				// without a comma throws ArrayIndexOutOfBoundsException, and a non-numeric part
				// throws NumberFormatException.
				p.getInventory().addItem(new ItemStack(Integer.valueOf(idAndAmount[0]), Integer.valueOf(idAndAmount[1])));
			}

			// Location and level are recorded before the teleport, so they hold where the player
			// stood and their level before the fight.
			pLoc.put(p.getName(), p.getLocation());
			pXP.put(p.getName(), p.getLevel());

			// The fighter in slot 0 goes to spawn1 and the other to spawn2.
			p.teleport(pName == arenaPlayers[0] ? spawn1 : spawn2);

			gamemode.put(pName, p.getGameMode());
			p.setGameMode(GameMode.SURVIVAL);

			p.setFlying(false);
			p.setHealth(20);
			p.setFoodLevel(20);

			// Runs the ungod command from the console for each fighter; its effect depends on
			// whichever plugin handles that command.
			Bukkit.dispatchCommand(Bukkit.getConsoleSender(), "ungod " + p.getName());

			isGameRunning = true;
		}
	}

	public void setGameStatus(boolean gameStatus) {
		this.isGameRunning = gameStatus;
	}

	public String[] getArenaPlayer() {
		return arenaPlayers;
	}

	public Location pLocGet(String pName) {
		return pLoc.get(pName);
	}

	public void pLocRemove(String pName) {
		pLoc.remove(pName);
	}

	public int pXPGet(String pName) {
		// Call this only while a level is stored for the name, because unboxing a missing entry
		// throws NullPointerException.
		return pXP.get(pName);
	}

	public void pXPRemove(String pName) {
		pXP.remove(pName);
	}

	public ItemStack[] pArmourGet(String pName) {
		return pArmour.get(pName);
	}

	public void pArmourRemove(String pName) {
		pArmour.remove(pName);
	}

	public ItemStack[] pItemsGet(String pName) {
		return pItems.get(pName);
	}

	public void pItemsRemove(String pName) {
		pItems.remove(pName);
	}

	public GameMode gmGet(String pName) {
		return gamemode.get(pName);
	}
}
