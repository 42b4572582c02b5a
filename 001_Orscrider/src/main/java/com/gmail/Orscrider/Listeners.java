/*
 * Reacts to server events for the two fighters named in the arena manager's pair: it blocks their
 * commands, ends the fight when one of them dies or quits, and restores saved state. afterFight
 * treats the other slot as the winner and restores the winner from the manager's maps at once. It
 * then pays any configured prize, clears the pair and starts the next fight from the queue. A
 * loser who died keeps their saved items, location and level in the maps until onRespawn puts them
 * back, while a loser who quit is restored in onLogout before afterFight runs.
 */
package com.gmail.Orscrider;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Listeners implements Listener {

	private Main1vs1		plugin;
	private ArenaQueue		queue;
	private ArenaManager	manager;

	public Listeners(Main1vs1 plugin, ArenaQueue queue, ArenaManager manager) {
		this.plugin = plugin;
		this.queue = queue;
		this.manager = manager;
	}

	@EventHandler
	public void onCommand(PlayerCommandPreprocessEvent ev) {
		String name = ev.getPlayer().getName();

		if (name.equals(manager.arenaPlayers[0]) || name.equals(manager.arenaPlayers[1])) {
			// Every command from a fighter is cancelled unless the fighter holds the exempt
			// permission.
			if (!ev.getPlayer().hasPermission("1vs1.exemptCommandPreventing")) {
				plugin.messageParser("messages.commandUseInArena", ev.getPlayer());
				ev.setCancelled(true);
			}
		}
	}

	@EventHandler
	public void onLogout(PlayerQuitEvent ev) {
		Player p = ev.getPlayer();
		String pName = ev.getPlayer().getName();

		if (pName.equals(manager.arenaPlayers[0]) || pName.equals(manager.arenaPlayers[1])) {

			// reupload original items

			try {
				// A missing map entry throws NullPointerException, which is caught and skips the
				// rest of this block. The gamemode reset and afterFight below still run.
				p.getInventory().setArmorContents(manager.pArmourGet(pName));
				manager.pArmour.remove(pName);
				p.getInventory().setContents(manager.pItems.get(pName));
				manager.pItems.remove(pName);
				p.setLevel(manager.pXP.get(pName));
				manager.pXP.remove(pName);
				p.teleport(manager.pLoc.get(pName));
				manager.pLoc.remove(pName);
			} catch (NullPointerException e) {}

			// revert back to their old gamemode

			p.setGameMode(manager.gmGet(pName));

			// announce the result and reset arena manager

			afterFight(pName);
		}

		// test if the player is in the queue, remove if they are

		if (queue.contains(pName)) {
			// The queue entry is dropped whether or not the player was fighting.
			queue.removepName(pName);
		}
	}

	@EventHandler
	public void onDeath(PlayerDeathEvent ev) {
		String pName = ev.getEntity().getName();

		if (pName.equals(manager.arenaPlayers[0]) || pName.equals(manager.arenaPlayers[1])) {
			// Clearing drops and experience keeps the kit off the ground; the saved inventory is
			// handed back on respawn.
			ev.setDeathMessage(null);
			ev.setDroppedExp(0);
			ev.getDrops().clear();
			afterFight(pName);
		}
	}

	@EventHandler
	public void onRespawn(PlayerRespawnEvent ev) {
		String pName = ev.getPlayer().getName();

		// A player is restored only if all three entries are still saved. afterFight has already
		// removed the winner's entries, so this matches the dead loser.
		if (manager.pArmour.containsKey(pName) && manager.pItems.containsKey(pName) && manager.pLoc.containsKey(pName)) {

			// Teleport and level are delayed by one tick until the server has placed the respawned
			// player, so the respawn location does not override the teleport.
			Bukkit.getScheduler().scheduleSyncDelayedTask(plugin, new Runnable() {

				@Override
				public void run() {
					ev.getPlayer().teleport(manager.pLoc.get(pName));
					manager.pLoc.remove(pName);
					ev.getPlayer().setLevel(manager.pXP.get(pName));
					manager.pXP.remove(pName);
				}
			}, 1L);

			try {
				ev.getPlayer().getInventory().setContents(manager.pItems.get(pName));
				manager.pItems.remove(pName);

				ev.getPlayer().getInventory().setArmorContents(manager.pArmourGet(pName));
				manager.pArmour.remove(pName);
			} catch (NullPointerException e) {}

			ev.getPlayer().setGameMode(manager.gmGet(pName));

		}
	}

	public void afterFight(String pLoser) {
		// Re-establish who won and who lost
		Player loser = plugin.getServer().getPlayer(pLoser);
		// The winner is whichever slot the loser is not in: with slots A and B and loser B, the
		// winner is A.
		Player winner = plugin.getServer().getPlayer(loser.getName().equals(manager.arenaPlayers[0]) ? manager.arenaPlayers[1] : manager.arenaPlayers[0]);

		// announce result
		Bukkit.broadcastMessage(plugin.getPrefix() + ChatColor.translateAlternateColorCodes('&', " " + plugin.getConfig().getString("messages.winAnnounce")).replace("{WINNER}", winner.getName()).replace("{LOSER}", loser.getName()));

		// restore the winner's location, items and level

		winner.teleport(manager.pLoc.get(winner.getName()));
		manager.pLoc.remove(winner.getName());
		winner.getInventory().setContents(manager.pItems.get(winner.getName()));
		manager.pItems.remove(winner.getName());
		winner.getInventory().setArmorContents(manager.pArmourGet(winner.getName()));
		manager.pArmour.remove(winner.getName());
		winner.setLevel(manager.pXP.get(winner.getName()));
		manager.pXP.remove(winner.getName());

		// Prizes apply only when price.enabled is true. The cash prize also needs Main1vs1.economy
		// to have been set up.
		if (plugin.getConfig().getBoolean("price.enabled")) {

			if (plugin.getConfig().getBoolean("price.economy.enabled") && Main1vs1.economy != null) {
				Main1vs1.economy.depositPlayer(winner.getName(), plugin.getConfig().getDouble("price.economy.amount"));
			}

			if (plugin.getConfig().getBoolean("price.items.enabled")) {
				for (String item : plugin.getConfig().getStringList("price.items.itemPrices")) {
					String[] idAndAmount = item.split(",");
					winner.getInventory().addItem(new ItemStack(Integer.valueOf(idAndAmount[0]), Integer.valueOf(idAndAmount[1])));
				}
			}

		}

		winner.setGameMode(manager.gmGet(winner.getName()));
		winner.setHealth(20);

		// Clearing both slots ends the fight for the name checks above. The next pair is drawn
		// only when at least two names are waiting.
		manager.arenaPlayers[0] = null;
		manager.arenaPlayers[1] = null;
		manager.setGameStatus(false);

		if (queue.size() >= 2) {
			manager.joinArena();
		}

	}

}
