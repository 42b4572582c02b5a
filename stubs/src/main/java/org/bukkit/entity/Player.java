// Stand-in for the Bukkit API's Player: a name, op status and granted permissions, and what a
// player is sent is printed "to NAME".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;

public class Player extends LivingEntity implements CommandSender {

	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();

	public Player(Server server, String name, Location location) {
		super(EntityType.PLAYER, location);
		this.server = server;
		this.name = name;
	}

	/**
	 * Always the one String the player was made with.
	 */
	@Override
	public String getName() {
		return name;
	}

	@Override
	public void sendMessage(String message) {
		server.print(name, message);
	}

	public boolean isOp() {
		return server.isOp(name);
	}

	/**
	 * Ops have every permission, other players those granted to them.
	 */
	@Override
	public boolean hasPermission(String name) {
		return isOp() || permissions.contains(name.toLowerCase());
	}

	public void addPermission(String name) {
		permissions.add(name.toLowerCase());
	}
}
