// Stand-in for the Vault plug-in: a plug-in named "Vault" that registers an in-memory economy, with
// balances by player name, with the services manager.
package net.milkbowl.vault;

import java.util.HashMap;
import java.util.Map;

import net.milkbowl.vault.economy.Economy;

import org.bukkit.plugin.java.JavaPlugin;

public class Vault extends JavaPlugin implements Economy {

	private final Map<String, Double> balances = new HashMap<String, Double>();

	@Override
	public void onEnable() {
		getServer().getServicesManager().register(Economy.class, this, this);
	}

	@Override
	public void depositPlayer(String playerName, double amount) {
		balances.merge(playerName.toLowerCase(), amount, Double::sum);
	}

	@Override
	public double getBalance(String playerName) {
		return balances.getOrDefault(playerName.toLowerCase(), 0.0);
	}
}
