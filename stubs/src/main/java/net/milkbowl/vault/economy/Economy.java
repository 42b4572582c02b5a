// Stand-in for Vault's Economy service.
package net.milkbowl.vault.economy;

public interface Economy {

	void depositPlayer(String playerName, double amount);

	double getBalance(String playerName);
}
