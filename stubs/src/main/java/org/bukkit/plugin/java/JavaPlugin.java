// Stand-in for the Bukkit API's JavaPlugin: the server gives it a name, a data folder plugins/<name>/
// and its bundled config.yml as the defaults of getConfig().
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.net.URL;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;

public abstract class JavaPlugin implements Plugin, CommandExecutor {

	private Server server;
	private String name;
	private URL defaultConfig;
	private Logger logger;
	private FileConfiguration config;

	/**
	 * Called by the PluginManager before onEnable.
	 */
	public final void init(Server server, String name, URL defaultConfig) {
		this.server = server;
		this.name = name;
		this.defaultConfig = defaultConfig;
		this.logger = server.createLogger(name);
	}

	@Override
	public String getName() {
		return name;
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return new File(server.getPluginsFolder(), name);
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	/**
	 * Reads config.yml from the data folder again, with the bundled one as its defaults.
	 */
	public void reloadConfig() {
		try {
			config = FileConfiguration.load(new File(getDataFolder(), "config.yml"), defaultConfig);
		} catch (IOException e) {
			throw new IllegalStateException("Cannot load the config of " + name, e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(new File(getDataFolder(), "config.yml"));
		} catch (IOException e) {
			logger.severe("Could not save the config: " + e);
		}
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}
}
