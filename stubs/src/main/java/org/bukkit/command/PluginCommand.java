// Stand-in for the Bukkit API's PluginCommand: a command from a plugin.yml, run by its plug-in unless
// another executor is set.
package org.bukkit.command;

import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {

	private CommandExecutor executor;
	private TabCompleter completer;

	public PluginCommand(String name, JavaPlugin owner) {
		super(name);
		this.executor = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public void setTabCompleter(TabCompleter completer) {
		this.completer = completer;
	}

	@Override
	public boolean execute(CommandSender sender, String label, String[] args) {
		return executor.onCommand(sender, this, label, args);
	}

	/**
	 * Returns null when no tab completer is set.
	 */
	public List<String> tabComplete(CommandSender sender, String alias, String[] args) {
		return completer == null ? null : completer.onTabComplete(sender, this, alias, args);
	}
}
