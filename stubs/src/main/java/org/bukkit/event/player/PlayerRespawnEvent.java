// Stand-in for the Bukkit API's PlayerRespawnEvent; the server places the player at the world's spawn
// after it.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

public class PlayerRespawnEvent extends PlayerEvent {

	public PlayerRespawnEvent(Player player) {
		super(player);
	}
}
