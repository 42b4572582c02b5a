// The stand-in server's console. It starts a stand-in server with the plug-ins named on the command
// line (plug-in jars, or "WorldGuard" and "Vault" for those stand-ins) and reads one line at a time:
// a verb below plays the server's part, any other line is a console command.
package standin;

import com.gmail.nossr50.api.ExperienceAPI;
import com.gmail.nossr50.datatypes.skills.SkillType;
import com.gmail.nossr50.events.experience.McMMOPlayerLevelUpEvent;
import com.sk89q.worldguard.bukkit.WorldGuardPlugin;
import com.sk89q.worldguard.protection.regions.ProtectedRegion;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import net.milkbowl.vault.Vault;
import net.milkbowl.vault.economy.Economy;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.Player;
import org.bukkit.event.entity.EntityTargetLivingEntityEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.ItemStack;

public class Console {

	private final Server server;
	private final PrintStream out;

	/**
	 * A server whose plug-ins keep their files under folder/plugins/.
	 */
	public Console(File folder, OutputStream out) {
		this.out = new PrintStream(out, true, StandardCharsets.UTF_8);
		this.server = new Server(new File(folder, "plugins"), this.out);
	}

	public static void main(String[] args) throws Exception {
		Console console = new Console(new File("."), System.out);
		for (String plugin : args) {
			console.load(plugin);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		String line;
		while ((line = in.readLine()) != null) {
			console.run(line);
		}
	}

	/**
	 * Loads and enables a plug-in jar or folder, or the stand-in plug-in of that name.
	 */
	public void load(String plugin) throws Exception {
		if (plugin.equals("WorldGuard") || plugin.equals("Vault")) {
			server.getPluginManager().enablePlugin(plugin.equals("Vault") ? new Vault() : new WorldGuardPlugin(), Map.of("name", plugin), null);
		} else {
			server.getPluginManager().loadPlugin(new File(plugin));
		}
	}

	/**
	 * Runs one line; what goes wrong is printed.
	 */
	public void run(String line) {
		try {
			execute(line.trim().split(" +"), line);
		} catch (RuntimeException e) {
			out.println("error: " + e);
		}
	}

	private void execute(String[] a, String line) {
		switch (a[0]) {
		case "":
			break;
		case "join":
			server.join(a[1]);
			break;
		case "quit":
			server.quit(player(a[1]));
			break;
		case "op":
			server.setOp(a[1], true);
			break;
		case "perm":
			player(a[1]).addPermission(a[2]);
			break;
		case "as":
			// The player types a command: PlayerCommandPreprocessEvent may cancel it.
			Player p = player(a[1]);
			String command = line.substring(line.indexOf('/') + 1);
			if (!server.getPluginManager().callEvent(new PlayerCommandPreprocessEvent(p)).isCancelled()) {
				// Only the command as typed is dispatched here, so a new message set on the event
				// is ignored; in Bukkit the server runs the event's message, which a plug-in may
				// have changed.
				server.dispatchCommand(p, command);
			}
			break;
		case "tick":
			for (int i = a.length > 1 ? Integer.parseInt(a[1]) : 1; i > 0; i--) {
				server.getScheduler().tick();
			}
			break;
		case "tp":
			player(a[1]).teleport(location(a, 2, a.length > 6 ? Float.parseFloat(a[6]) : 0, a.length > 7 ? Float.parseFloat(a[7]) : 0));
			break;
		case "region":
			((WorldGuardPlugin) server.getPluginManager().getPlugin("WorldGuard")).getRegionManager(world(a[1])).addRegion(new ProtectedRegion(a[2],
					Integer.parseInt(a[3]), Integer.parseInt(a[4]), Integer.parseInt(a[5]), Integer.parseInt(a[6]), Integer.parseInt(a[7]), Integer.parseInt(a[8])));
			break;
		case "spawn":
			out.println("spawned " + world(a[2]).spawnEntity(location(a, 2, 0, 0), EntityType.valueOf(a[1].toUpperCase())).getEntityId());
			break;
		case "entities":
			for (Entity e : world(a[1]).getEntities()) {
				out.println(e.getEntityId() + " " + e.getType() + " " + e.getLocation());
			}
			break;
		case "target":
			Entity entity = null;
			for (Entity e : server.getWorld("world").getEntities()) {
				entity = e.getEntityId() == Integer.parseInt(a[1]) ? e : entity;
			}
			if (entity == null) {
				throw new IllegalArgumentException("no entity " + a[1]);
			}
			EntityTargetLivingEntityEvent ev = new EntityTargetLivingEntityEvent(entity, player(a[2]));
			out.println(server.getPluginManager().callEvent(ev).isCancelled() ? "target cancelled" : "target not cancelled");
			break;
		case "give":
			int id = a[2].matches("\\d+") ? Integer.parseInt(a[2]) : Material.valueOf(a[2].toUpperCase()).getId();
			player(a[1]).getInventory().addItem(new ItemStack(id, a.length > 3 ? Integer.parseInt(a[3]) : 1));
			break;
		case "level":
			player(a[1]).setLevel(Integer.parseInt(a[2]));
			break;
		case "gamemode":
			player(a[1]).setGameMode(GameMode.valueOf(a[2].toUpperCase()));
			break;
		case "die":
			die(player(a[1]));
			break;
		case "respawn":
			respawn(player(a[1]));
			break;
		case "show":
			show(player(a[1]));
			break;
		case "balance":
			Economy economy = server.getServicesManager().getRegistration(Economy.class).getProvider();
			out.println(a[1] + " has " + economy.getBalance(a[1]));
			break;
		case "tab":
			String[] words = line.substring(line.indexOf('/') + 1).split(" ", -1);
			PluginCommand tabbed = Objects.requireNonNull(server.getPluginCommand(words[0]), "Unknown command " + words[0]);
			out.println(tabbed.tabComplete(player(a[1]), words[0], Arrays.copyOfRange(words, 1, words.length)));
			break;
		case "skill":
			// A level that rises fires McMMOPlayerLevelUpEvent with the levels gained.
			int before = ExperienceAPI.getLevel(player(a[1]), a[2]);
			ExperienceAPI.setLevel(player(a[1]), a[2], Integer.parseInt(a[3]));
			if (Integer.parseInt(a[3]) > before) {
				server.getPluginManager().callEvent(new McMMOPlayerLevelUpEvent(player(a[1]), SkillType.valueOf(a[2].toUpperCase()), Integer.parseInt(a[3]) - before));
			}
			break;
		case "use":
			PlayerInteractEvent use = new PlayerInteractEvent(player(a[1]), player(a[1]).getInventory().getItemInHand());
			out.println(server.getPluginManager().callEvent(use).isCancelled() ? "use cancelled" : "use not cancelled");
			break;
		default:
			server.dispatchCommand(server.getConsoleSender(), line.trim().replaceFirst("^/", ""));
		}
	}

	/**
	 * PlayerDeathEvent fires with the player's items as drops; then the inventory is emptied, the level
	 * lost, and the death message broadcast unless a plug-in set it to null.
	 */
	private void die(Player p) {
		List<ItemStack> drops = new ArrayList<ItemStack>(Arrays.asList(p.getInventory().getContents()));
		drops.addAll(Arrays.asList(p.getInventory().getArmorContents()));
		drops.removeIf(Objects::isNull);
		PlayerDeathEvent ev = server.getPluginManager().callEvent(new PlayerDeathEvent(p, drops, p.getLevel(), p.getName() + " died"));
		// The event's drops list is never placed in the world, so a plug-in that edits it changes
		// nothing here; a Bukkit server drops the items left in that list where the player died.
		p.getInventory().clear();
		p.setLevel(0);
		p.setHealth(0);
		if (ev.getDeathMessage() != null) {
			server.broadcastMessage(ev.getDeathMessage());
		}
	}

	/**
	 * PlayerRespawnEvent fires, then the player is placed at the world's spawn with full health and food.
	 */
	private void respawn(Player p) {
		server.getPluginManager().callEvent(new PlayerRespawnEvent(p));
		// Any respawn location a plug-in set on the PlayerRespawnEvent is ignored, and the player
		// always goes to the world's spawn; in Bukkit the server moves the player to the event's
		// respawn location.
		p.teleport(p.getWorld().getSpawnLocation());
		p.setHealth(20);
		p.setFoodLevel(20);
	}

	private void show(Player p) {
		out.println(p.getName() + ": " + p.getLocation() + ", " + p.getGameMode() + ", level " + p.getLevel() + ", health " + p.getHealth() + ", food "
				+ p.getFoodLevel() + ", flying " + p.isFlying() + ", armour " + items(p.getInventory().getArmorContents()) + ", items "
				+ items(p.getInventory().getContents()));
	}

	private static String items(ItemStack[] items) {
		return Arrays.stream(items).filter(Objects::nonNull).map(String::valueOf).collect(Collectors.joining(", ", "[", "]"));
	}

	private Player player(String name) {
		Player p = server.getPlayer(name);
		if (p == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return p;
	}

	private World world(String name) {
		World world = server.getWorld(name);
		if (world == null) {
			throw new IllegalArgumentException("no world " + name);
		}
		return world;
	}

	/**
	 * The place given by a[i] (world) and the three numbers after it.
	 */
	private Location location(String[] a, int i, float yaw, float pitch) {
		return new Location(world(a[i]), Double.parseDouble(a[i + 1]), Double.parseDouble(a[i + 2]), Double.parseDouble(a[i + 3]), yaw, pitch);
	}
}
