/*
 * These tests drive the plug-in through scripted console lines and check the exact text each step
 * prints. start builds the scene: Vault and then the plug-in are loaded, Ad becomes an operator,
 * and A, B and C join with only the join, leave and info permissions. A and B get different
 * levels, game modes, items and places, so a test can tell what a match gives a fighter from what
 * it hands back afterwards. startMatch queues A and then B, which starts a fight. Config changes
 * are made by editing the file the plug-in wrote and then running the reload command.
 */
package com.gmail.Orscrider;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in as the stand-in server loads it, beside the Vault stand-in. A and B, each with
 * their own things, join first; C waits behind them.
 */
public class Main1vs1Test {

	/**
	 * The prefix the plug-in puts before each message; the § pairs are colour and format codes.
	 */
	private static final String PREFIX = "§6[§l1vs1§6]§r ";
	/**
	 * The equipment both fighters wear in a match, as show prints it; a fighter's own armour and
	 * items are replaced by it.
	 */
	private static final String KIT = "armour [IRON_BOOTS x1, IRON_LEGGINGS x1, IRON_CHESTPLATE x1, IRON_HELMET x1], items [IRON_SWORD x1, BOW x1, ARROW x16, COOKED_BEEF x8]";
	/**
	 * A's state after start and before any match; tests compare with it to check that A gets
	 * everything back.
	 */
	private static final String A_BEFORE = "A: world 5.0 64.0 5.0 yaw 0.0 pitch 0.0, CREATIVE, level 7, health 20.0, food 20, flying false, armour [], items [DIAMOND_SWORD x1]";

	/**
	 * The field is not static, so JUnit gives each test a fresh folder and a config edited in one
	 * test never reaches another.
	 */
	@TempDir
	File dir;
	/**
	 * All console output is written here; run clears it first, so each result holds only that
	 * call's output.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	public void start() throws Exception {
		console = new Console(dir, out);
		console.load("Vault");
		// Vault is loaded before the plug-in's own classes; the test that loads target/classes
		// alone shows the warning printed when Vault is missing.
		console.load("target/classes");
		run("op Ad", "join Ad");
		for (String name : new String[] { "A", "B", "C" }) {
			// These players lack the admin permissions, so disable, setspawn and the other admin
			// commands show them the usage.
			run("join " + name, "perm " + name + " 1vs1.join", "perm " + name + " 1vs1.leave", "perm " + name + " 1vs1.info");
		}
		// B gets 5 of item 1, and the deathEndsTheMatch test later sees them as STONE x5.
		run("give A 276", "level A 7", "gamemode A creative", "tp A world 5 64 5", "give B 1 5", "tp B world 6 64 6");
	}

	/**
	 * Runs the lines in order and returns their output decoded as UTF-8, so the § signs stay
	 * readable.
	 */
	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * B's join is the second in the queue and starts the match; only B's output is returned.
	 */
	private String startMatch() {
		run("as A /1vs1 join");
		return run("as B /1vs1 join");
	}

	private Path configFile() {
		return new File(dir, "plugins/1vs1/config.yml").toPath();
	}

	@Test
	public void enableWritesTheConfigAndWarnsWithoutVault() throws Exception {
		// A second server in its own subfolder without Vault writes to the same buffer; the config
		// read below is the one the first server wrote during start.
		new Console(new File(dir, "bare"), out).load("target/classes");
		assertTrue(out.toString(StandardCharsets.UTF_8).contains("[log] WARNING [1vs1] Vault not found or no economy plugin installed! Can't use economy feature!"));
		assertTrue(Files.readString(configFile()).contains("winAnnounce"));
	}

	@Test
	public void disabledArenaAnswersOnlyAdminCommands() throws Exception {
		assertEquals("[to Ad] " + PREFIX + "§c1vs1 has been disabled!\n", run("as Ad /1vs1 disable"));
		String disabled = "[to A] " + PREFIX + "§c1vs1 is disabled at the moment!\n";
		// While the arena is disabled, join, info and leave all give the same single line.
		assertEquals(disabled + disabled + disabled, run("as A /1vs1 join", "as A /1vs1 info", "as A /1vs1 leave"));
		assertEquals("[to Ad] " + PREFIX + "§a1vs1 has been enabled!\n", run("as Ad /1vs1 enable"));
		assertTrue(run("as A /1vs1 join").contains("You joined the queue!"));
		// Without the permission, disable falls through to the usage.
		assertTrue(run("as A /1vs1 disable").startsWith("[to A] §6====="));
		// Editing the file changes nothing until reload; the join after reload shows that enabled:
		// false took effect.
		Files.writeString(configFile(), Files.readString(configFile()).replace("enabled: true", "enabled: false"));
		assertEquals("[to Ad] " + PREFIX + "§aThe config has been reloaded!\n" + disabled.replace("to A", "to Ad"), run("as Ad /1vs1 reload", "as Ad /1vs1 join"));
	}

	@Test
	public void twoQueuedPlayersStartAMatch() {
		assertEquals("[to A] " + PREFIX + "§aYou joined the queue! Players in the queue: 1\n", run("as A /1vs1 join"));
		assertEquals("[to B] " + PREFIX + "§aYou joined the queue! Players in the queue: 2\n[to console] Unknown command. Type \"/help\" for help.\n"
				+ "[to console] Unknown command. Type \"/help\" for help.\n", run("as B /1vs1 join"));
		// Each fighter is sent to a different spawn, facing the other one (yaw 90 and -90), in
		// survival mode with the kit; levels are kept (A 7, B 0).
		assertEquals("A: world 10.5 64.0 0.5 yaw 90.0 pitch 0.0, SURVIVAL, level 7, health 20.0, food 20, flying false, " + KIT + "\n", run("show A"));
		assertEquals("B: world -10.5 64.0 0.5 yaw -90.0 pitch 0.0, SURVIVAL, level 0, health 20.0, food 20, flying false, " + KIT + "\n", run("show B"));
	}

	@Test
	public void queueJoinLeaveAndInfo() {
		startMatch();
		assertEquals("[to C] " + PREFIX + "§aYou joined the queue! Players in the queue: 1\n", run("as C /1vs1 join"));
		assertEquals("[to C] " + PREFIX + "§cYou are already in the queue!\n", run("as C /1vs1 join"));
		// The place is 1-based. C is number 1, so A and B left the queue when their match began.
		assertEquals("[to C] " + PREFIX + "§aYou are number 1 in the queue!\n", run("as C /1vs1 info"));
		assertEquals("[to C] " + PREFIX + "§aYou left the queue!\n", run("as C /1vs1 leave"));
		String notQueued = "[to C] " + PREFIX + "§cYou are not in the queue!\n";
		assertEquals(notQueued + notQueued, run("as C /1vs1 leave", "as C /1vs1 info"));
	}

	@Test
	public void setspawnStoresThePlace() throws Exception {
		// Ad stands at yaw 93.7 and pitch 10, and both values are stored unchanged.
		assertEquals("[to Ad] " + PREFIX + "§aSpawn 2 has been set!\n", run("tp Ad world 20 65 -3 93.7 10", "as Ad /1vs1 setspawn 2"));
		assertTrue(Files.readString(configFile()).contains("Spawn2:\n  World: world\n  X: 20.0\n  Y: 65.0\n  Z: -3.0\n  Yaw: 93.7\n  Pitch: 10.0"));
		startMatch();
		// B, the second fighter, is sent to spawn 2; the expected yaw is 93.0, not the stored
		// 93.7.
		assertTrue(run("show B").startsWith("B: world 20.0 65.0 -3.0 yaw 93.0 pitch 10.0"));
	}

	@Test
	public void wrongUseShowsTheUsage() {
		// An empty command, setspawn without the permission, extra arguments and unknown
		// subcommands all print the usage.
		for (String line : new String[] { "/1vs1", "/1vs1 setspawn 3", "/1vs1 setspawn 1", "/1vs1 join a b", "/1vs1 foo" }) {
			assertTrue(run("as A " + line).startsWith("[to A] §6======================================\n"), line);
		}
		// Without "as" the line runs from the console, which cannot join.
		assertEquals("[to console] You aren't a player!\n", run("1vs1 join"));
	}

	@Test
	public void fightersCannotUseCommandsUnlessExempt() {
		startMatch();
		assertEquals("[to A] " + PREFIX + "§cYou cannot use commands in the arena!\n", run("as A /1vs1 info"));
		// With the exempt permission the command reaches the plug-in, which then refuses to queue
		// a player who is already fighting.
		assertEquals("[to A] " + PREFIX + "§cYou are already in the arena!\n", run("perm A 1vs1.exemptCommandPreventing", "as A /1vs1 join"));
	}

	@Test
	public void deathEndsTheMatchPaysThePrizeAndStartsTheNext() throws Exception {
		// String.replace changes every "enabled: false", so every section that was off is turned
		// on, the item and money prizes among them.
		Files.writeString(configFile(), Files.readString(configFile()).replace("enabled: false", "enabled: true"));
		run("as Ad /1vs1 reload");
		startMatch();
		// C and D wait in the queue so that the next match can start as soon as this one ends.
		run("as C /1vs1 join", "join D", "perm D 1vs1.join", "as D /1vs1 join");
		assertTrue(run("die A").startsWith("[to all] " + PREFIX + "§6B §ahas won the fight against §6A§a!\n"));
		// The winner is back at his place from before the match with his own items plus the prize
		// diamonds, and the kit is gone.
		assertEquals("B: world 6.0 64.0 6.0 yaw 0.0 pitch 0.0, SURVIVAL, level 0, health 20.0, food 20, flying false, armour [], items [STONE x5, DIAMOND x2]\n", run("show B"));
		assertEquals("B has 100.0\n", run("balance B"));
		// C, first in the queue, now stands at the first spawn for the next match.
		assertTrue(run("show C").startsWith("C: world 10.5 64.0 0.5 yaw 90.0"));
	}

	@Test
	public void moneyPrizeWithoutVaultStillEndsTheMatch() throws Exception {
		// No Vault on this server; economy is static, so clear what an earlier test left.
		Main1vs1.economy = null;
		// On this server every player is an operator, so A can reload and every player can join.
		console = new Console(new File(dir, "bare"), out);
		console.load("target/classes");
		Path config = new File(dir, "bare/plugins/1vs1/config.yml").toPath();
		// Turns on only the price section, so a money prize is due while no economy is loaded.
		Files.writeString(config, Files.readString(config).replace("price:\n  enabled: false", "price:\n  enabled: true"));
		run("op A", "op B", "op C", "op D", "join A", "join B", "join C", "join D", "as A /1vs1 reload");
		run("as A /1vs1 join", "as B /1vs1 join", "as C /1vs1 join", "as D /1vs1 join", "die A");
		// B still gets the item prize and C's match still starts, so the missing economy does not
		// stop the end of the match.
		assertTrue(run("show B").endsWith("items [DIAMOND x2]\n"));
		assertTrue(run("show C").startsWith("C: world 10.5 64.0 0.5 yaw 90.0"));
	}

	@Test
	public void loserGetsHisStateBackOnRespawn() {
		startMatch();
		// Right after respawn, A has his game mode and items back but not his level 7 or his
		// place; one tick later everything matches A_BEFORE.
		run("die A", "respawn A");
		assertEquals("A: world 0.0 64.0 0.0 yaw 0.0 pitch 0.0, CREATIVE, level 0, health 20.0, food 20, flying false, armour [], items [DIAMOND_SWORD x1]\n",
				run("show A"));
		assertEquals(A_BEFORE + "\n", run("tick 1", "show A"));
	}

	@Test
	public void logoutLosesTheMatchAndLeavesTheQueue() {
		startMatch();
		run("as C /1vs1 join");
		// Quitting counts as a loss for B, and A is declared the winner.
		assertEquals("[to all] " + PREFIX + "§6A §ahas won the fight against §6B§a!\n", run("quit B"));
		assertTrue(run("show A").startsWith(A_BEFORE));
		run("quit C", "join D", "perm D 1vs1.join");
		// D is told the queue holds 1, so C's quit also took C out of the queue.
		assertEquals("[to D] " + PREFIX + "§aYou joined the queue! Players in the queue: 1\n", run("as D /1vs1 join"));
	}
}
