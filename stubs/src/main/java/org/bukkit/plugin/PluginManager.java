// Stand-in for the Bukkit API's PluginManager: loads a plug-in jar (or folder) as the server does,
// keeps the plug-ins and their commands, and calls the @EventHandler methods of registered listeners.
package org.bukkit.plugin;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class PluginManager {

	private final Server server;
	private final Map<String, Plugin> plugins = new LinkedHashMap<String, Plugin>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public PluginManager(Server server) {
		this.server = server;
	}

	public Plugin getPlugin(String name) {
		return plugins.get(name);
	}

	/**
	 * A command by its name or an alias, ignoring case.
	 */
	public PluginCommand getCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	/**
	 * Reads the plugin.yml of a jar or folder, creates its main class and enables it, with the
	 * config.yml beside it as the config's defaults.
	 */
	public Plugin loadPlugin(File file) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { file.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		enablePlugin(plugin, description, loader.findResource("config.yml"));
		return plugin;
	}

	/**
	 * Gives the plug-in its name, data folder and default config, registers the commands that its
	 * description names, then calls onEnable.
	 */
	@SuppressWarnings("unchecked")
	public void enablePlugin(JavaPlugin plugin, Map<String, Object> description, URL defaultConfig) {
		String name = (String) description.get("name");
		plugin.init(server, name, defaultConfig);
		Map<String, Map<String, Object>> cmds = (Map<String, Map<String, Object>>) description.get("commands");
		if (cmds != null) {
			for (Map.Entry<String, Map<String, Object>> c : cmds.entrySet()) {
				PluginCommand command = new PluginCommand(c.getKey(), plugin);
				commands.put(c.getKey().toLowerCase(), command);
				Object aliases = c.getValue() == null ? null : c.getValue().get("aliases");
				for (Object alias : aliases instanceof List ? (List<Object>) aliases : aliases == null ? List.of() : List.of(aliases)) {
					commands.put(alias.toString().toLowerCase(), command);
				}
			}
		}
		plugins.put(name, plugin);
		plugin.onEnable();
	}

	public void registerEvents(Listener listener, Plugin plugin) {
		for (Method m : listener.getClass().getMethods()) {
			if (m.isAnnotationPresent(EventHandler.class) && m.getParameterCount() == 1) {
				handlers.add(new Object[] { listener, m, plugin });
			}
		}
	}

	/**
	 * Calls every handler that takes this kind of event, in the order they were registered; one that
	 * throws is logged and the others still run.
	 */
	public <T extends Event> T callEvent(T event) {
		for (Object[] h : new ArrayList<Object[]>(handlers)) {
			Method m = (Method) h[1];
			if (m.getParameterTypes()[0].isInstance(event)) {
				try {
					m.invoke(h[0], event);
				} catch (InvocationTargetException e) {
					server.getLogger().severe("Could not pass " + event.getClass().getSimpleName() + " to "
							+ ((Plugin) h[2]).getName() + ": " + e.getCause());
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		}
		return event;
	}
}
