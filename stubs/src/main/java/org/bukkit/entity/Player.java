// Stand-in for the Bukkit API's Player: a name, op status and granted permissions, the state a game
// keeps (inventory, level, game mode, food, flying), and what a player is sent is printed "to NAME".
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public class Player extends LivingEntity implements CommandSender {

	private final Server server;
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final PlayerInventory inventory = new PlayerInventory();
	private int level;
	private GameMode gameMode = GameMode.SURVIVAL;
	private int foodLevel = 20;
	private boolean flying;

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

	public PlayerInventory getInventory() {
		return inventory;
	}

	public int getLevel() {
		return level;
	}

	public void setLevel(int level) {
		this.level = level;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode mode) {
		gameMode = mode;
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
	}

	public boolean isFlying() {
		return flying;
	}

	public void setFlying(boolean flying) {
		this.flying = flying;
	}
}
