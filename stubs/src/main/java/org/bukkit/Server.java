// Stand-in for the Bukkit server: one world, the players online, the plug-ins, their commands and the
// scheduler, all in memory. Every message it delivers is printed on a line of its own, with whom it
// went to.
package org.bukkit;

import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.ServicesManager;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {

	private final File pluginsFolder;
	private final PrintStream out;
	private final Logger logger = createLogger("Server");
	private final PluginManager pluginManager = new PluginManager(this);
	private final ServicesManager servicesManager = new ServicesManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private final World world = new World(this, "world");
	private final Map<String, Player> players = new LinkedHashMap<String, Player>();
	private final Set<String> ops = new HashSet<String>();
	final List<Entity> entities = new ArrayList<Entity>();

	public Server(File pluginsFolder, PrintStream out) {
		this.pluginsFolder = pluginsFolder;
		this.out = out;
		Bukkit.setServer(this);
	}

	public File getPluginsFolder() {
		return pluginsFolder;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public ServicesManager getServicesManager() {
		return servicesManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public Logger getLogger() {
		return logger;
	}

	/**
	 * World names ignore case; the server has one world, "world".
	 */
	public World getWorld(String name) {
		return world.getName().equalsIgnoreCase(name) ? world : null;
	}

	public Player getPlayer(String name) {
		return players.get(name.toLowerCase());
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	/**
	 * Like the server's ops list, it takes names of players who are not online too.
	 */
	public void setOp(String name, boolean op) {
		if (op) {
			ops.add(name.toLowerCase());
		} else {
			ops.remove(name.toLowerCase());
		}
	}

	public int broadcastMessage(String message) {
		print("all", message);
		return players.size();
	}

	public PluginCommand getPluginCommand(String name) {
		return pluginManager.getCommand(name);
	}

	/**
	 * Runs a command line without its '/'; an unknown command is reported to the sender.
	 */
	public boolean dispatchCommand(CommandSender sender, String commandLine) {
		String[] parts = commandLine.split(" ", -1);
		PluginCommand command = getPluginCommand(parts[0]);
		if (command == null) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return false;
		}
		return command.execute(sender, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
	}

	/**
	 * The player appears at the world's spawn, then PlayerJoinEvent fires.
	 */
	public Player join(String name) {
		Player p = new Player(this, name, world.getSpawnLocation());
		players.put(name.toLowerCase(), p);
		entities.add(p);
		pluginManager.callEvent(new PlayerJoinEvent(p));
		return p;
	}

	/**
	 * PlayerQuitEvent fires while the player is still online.
	 */
	public void quit(Player p) {
		pluginManager.callEvent(new PlayerQuitEvent(p));
		players.remove(p.getName().toLowerCase());
		p.remove();
	}

	public void print(String to, String message) {
		out.println("[to " + to + "] " + message);
	}

	/**
	 * A logger whose records are printed like messages, as "[log] LEVEL [name] message".
	 */
	public Logger createLogger(final String name) {
		Logger log = Logger.getAnonymousLogger();
		log.setUseParentHandlers(false);
		log.addHandler(new Handler() {

			@Override
			public void publish(LogRecord record) {
				out.println("[log] " + record.getLevel() + " [" + name + "] " + record.getMessage()
						+ (record.getThrown() == null ? "" : ": " + record.getThrown()));
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		return log;
	}
}
