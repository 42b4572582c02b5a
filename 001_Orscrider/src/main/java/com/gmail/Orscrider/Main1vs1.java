/*
 * Plugin entry point: builds one queue shared by the arena manager and the event listeners,
 * registers the listeners, and looks up a Vault economy for cash prizes. The /1vs1 command handles
 * admin toggles, spawn setting, and joining, leaving and checking the queue. Joining starts a
 * fight once two names are waiting and no fight is running. messageParser turns config message
 * paths into prefixed, coloured chat text with queue numbers filled in, and the listeners use it
 * as well.
 */
package com.gmail.Orscrider;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.bukkit.plugin.RegisteredServiceProvider;
import org.bukkit.plugin.java.JavaPlugin;

public class Main1vs1 extends JavaPlugin {

	private ArenaManager	arenaManager;
	private ArenaQueue		queue;

	/**
	 * Static so Listeners can pay prizes through it. It stays null when Vault or an economy
	 * provider is missing, and the prize code checks for that.
	 */
	public static Economy	economy	= null;

	@Override
	public void onEnable() {
		// copyDefaults merges the default keys into the loaded config and saveConfig writes them
		// to the file, so the keys read elsewhere are present.
		getConfig().options().copyDefaults(true);
		saveConfig();

		// The queue is built first because the manager and the listeners both hold this same
		// instance.
		queue = new ArenaQueue();
		arenaManager = new ArenaManager(this, queue);
		Listeners listeners = new Listeners(this, queue, arenaManager);
		getServer().getPluginManager().registerEvents(listeners, this);

		if (!setupEconomy()) {
			getLogger().warning("Vault not found or no economy plugin installed! Can't use economy feature!");
		}

		getLogger().info("1vs1 enabled!");
	}

	@Override
	public void onDisable() {
		getLogger().info("1vs1 disabled! :(");
	}

	private String	prefix	= "§6[§l1vs1§6]§r";

	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("1vs1")) {

			// The console gets a reply. Other non-player senders fall through to return false,
			// which makes Bukkit show the command's usage text.
			if (sender instanceof ConsoleCommandSender) {
				sender.sendMessage("You aren't a player!");
				return true;
			}

			if (sender instanceof Player) {

				Player p = (Player) sender;
				String pName = p.getName();

				// Only one or two arguments are accepted; any other count shows the help.
				if (args.length <= 2 && args.length != 0) {

					// The admin toggles come before the enabled check, so they work while the
					// plugin is disabled. A failed permission check inside a condition falls
					// through to later branches, so "join" without 1vs1.join ends at the help text
					// when the plugin is enabled.
					if (args[0].equalsIgnoreCase("enable") && p.hasPermission("1vs1.enable")) {
						getConfig().set("enabled", true);
						saveConfig();
						messageParser("messages.enable", p);
						return true;
					}

					else if (args[0].equalsIgnoreCase("disable") && p.hasPermission("1vs1.disable")) {
						getConfig().set("enabled", false);
						saveConfig();
						messageParser("messages.disable", p);
						return true;
					}

					else if (args[0].equalsIgnoreCase("reload") && p.hasPermission("1vs1.reload")) {
						reloadConfig();
						messageParser("messages.reload", p);
						return true;
					}

					else if (!getConfig().getBoolean("enabled")) {
						messageParser("messages.1vs1Disabled", p);
						return true;
					}

					// join queue command

					else if (args[0].equalsIgnoreCase("join") && p.hasPermission("1vs1.join")) {

						if (queue.contains(pName)) {
							messageParser("messages.alreadyInQueue", p);
							return true;
						}

						else if (!pName.equals(arenaManager.arenaPlayers[0]) && !pName.equals(arenaManager.arenaPlayers[1])) {
							queue.add(pName);

							messageParser("messages.joinQueue", p);

							// The fight starts only when no match is running. Otherwise afterFight
							// pulls the next pair when the current fight ends.
							if (queue.size() >= 2 && !arenaManager.isGameRunning) {
								arenaManager.joinArena();
							}
							return true;
						}

						else {
							messageParser("messages.alreadyInArena", p);
							return true;
						}

					}

					// leave queue

					else if (args[0].equalsIgnoreCase("leave") && p.hasPermission("1vs1.leave")) {

						if (queue.contains(pName)) {
							queue.removepName(pName);
							messageParser("messages.leaveQueue", p);
							return true;
						}

						else {
							messageParser("messages.notInQueue", p);
							return true;
						}

					}

					// check queue info

					else if (args[0].equalsIgnoreCase("info") && p.hasPermission("1vs1.info")) {

						if (queue.contains(pName)) {
							messageParser("messages.numberInQueue", p);
							return true;
						}

						else {
							messageParser("messages.notInQueue", p);
							return true;
						}

					}

					else if (args[0].equalsIgnoreCase("setspawn")) {

						// setspawn with no slot number, an unknown slot or a missing permission
						// shows the help.
						if (args.length == 2) {

							if (args[1].equalsIgnoreCase("1") && p.hasPermission("1vs1.setspawn.1")) {
								Location loc = p.getLocation();
								// Stores the player's current position and facing; joinArena reads
								// these keys back for every fight.
								getConfig().set("Spawn1.World", loc.getWorld().getName());
								getConfig().set("Spawn1.X", loc.getX());
								getConfig().set("Spawn1.Y", loc.getY());
								getConfig().set("Spawn1.Z", loc.getZ());
								getConfig().set("Spawn1.Yaw", loc.getYaw());
								getConfig().set("Spawn1.Pitch", loc.getPitch());
								saveConfig();
								messageParser("messages.setSpawn1", p);
								return true;
							}

							else if (args[1].equalsIgnoreCase("2") && p.hasPermission("1vs1.setspawn.2")) {
								Location loc = p.getLocation();
								getConfig().set("Spawn2.World", loc.getWorld().getName());
								getConfig().set("Spawn2.X", loc.getX());
								getConfig().set("Spawn2.Y", loc.getY());
								getConfig().set("Spawn2.Z", loc.getZ());
								getConfig().set("Spawn2.Yaw", loc.getYaw());
								getConfig().set("Spawn2.Pitch", loc.getPitch());
								saveConfig();
								messageParser("messages.setSpawn2", p);
								return true;
							}

						}

						wrongCommandUsage(p);
						return true;
					}

					else {
						wrongCommandUsage(p);
						return true;
					}

				}

				else {
					wrongCommandUsage(p);
					return true;
				}

			}

		}

		return false;
	}

	public void wrongCommandUsage(Player p) {
		p.sendMessage(ChatColor.GOLD + "======================================");
		p.sendMessage(ChatColor.GOLD + "§2▂ ▃ ▄ ▅ ▆ ▇ ▛§6 | §4§l1vs1 §6| §2▜ ▇ ▆ ▅ ▄ ▃ ▂");
		p.sendMessage(ChatColor.GOLD + "============= §3by Kestrelwood§6 =============");
		p.sendMessage(ChatColor.GOLD + "   §2/1vs1 join       /1vs1 setspawn <1|2>");
		p.sendMessage(ChatColor.GOLD + "--------------------------------------");
		p.sendMessage(ChatColor.GOLD + "   §2/1vs1 leave     /1vs1 enable");
		p.sendMessage(ChatColor.GOLD + "--------------------------------------");
		p.sendMessage(ChatColor.GOLD + "   §2/1vs1 info       /1vs1 disable");
		p.sendMessage(ChatColor.GOLD + "--------------------------------------");
		p.sendMessage(ChatColor.GOLD + "   §2/1vs1 reload");

	}

	/**
	 * {JOIN_NUMBER} becomes the queue size and {INFO_NUMBER} becomes the player's one-based place,
	 * so index 0 shows as 1. A missing message path makes getString return null, and the replace
	 * call then throws NullPointerException.
	 */
	public void messageParser(String configPath, Player p) {
		p.sendMessage(prefix + " " + ChatColor.translateAlternateColorCodes('&', getConfig().getString(configPath).replace("{JOIN_NUMBER}", String.valueOf(queue.size()))).replace("{INFO_NUMBER}", String.valueOf(queue
				.getIndexOf(p.getName()) + 1)));
	}

	public String getPrefix() {
		return prefix;
	}

	// economy feature

	private boolean setupEconomy() {
		// Without Vault the service lookup is skipped and economy stays null.
		if (this.getServer().getPluginManager().getPlugin("Vault") == null) {
			return false;
		}
		RegisteredServiceProvider<Economy> economyProvider = this.getServer().getServicesManager().getRegistration(net.milkbowl.vault.economy.Economy.class);

		if (economyProvider != null) {
			economy = economyProvider.getProvider();
		}

		// True only when a provider was registered and returned an economy.
		return (economy != null);
	}

}
