/*
 * These tests drive the item-level plug-in through console lines. The folder, the buffer and the
 * console are static and start runs once, so config entries added by one test remain for the later
 * ones. Each test uses its own skill and item, so the order in which JUnit runs them does not
 * matter. run returns only the output of its own lines, and reply builds the line a player
 * receives with the plug-in's prefix.
 */
package com.gmail.Orscrider.mcMMOLevelUp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in as the stand-in server loads it. ConfigHandler keeps one instance a JVM, so the
 * tests share one server, and each restricts items of its own.
 */
public class MCMMOLevelUpTest {

	private static final String PREFIX = "§3[mcMMOLevelUp] §6";

	/**
	 * Static, so JUnit makes a single folder for the whole class, matching the single server.
	 */
	@TempDir
	static File dir;
	private static final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private static Console console;

	@BeforeAll
	public static void start() throws Exception {
		console = new Console(dir, out);
		console.load("target/classes");
		run("op Ad", "join Ad");
	}

	private static String run(String... lines) {
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	/**
	 * Builds one prefixed message line as it appears when sent to the given sender.
	 */
	private static String reply(String to, String message) {
		return "[to " + to + "] " + PREFIX + message + "\n";
	}

	@Test
	public void commandAloneShowsTheOverview() {
		String overview = run("mlu");
		assertTrue(overview.startsWith("[to console] §a ▶ mcMMOLevelUp ◀\n[to console] §6- §oaddItem §3- "));
		// The overview is five lines: the header and then the command lines, starting with
		// addItem.
		assertEquals(5, overview.lines().count());
	}

	@Test
	public void addItemChecksSkillLevelAndItemInThatOrder() {
		// Lower-case skill and item names are accepted.
		assertEquals(reply("Ad", "The item has been added!"), run("as Ad /mlu addItem herbalism 10 golden_apple"));
		// The duplicate check ignores case, so this matches the entry added just before.
		assertEquals(reply("Ad", "§cThis entry has already been added to the config!"), run("as Ad /mlu addItem Herbalism 10 GOLDEN_APPLE"));
		// The arguments are checked in the order skill, level, item, and only the first bad one is
		// reported.
		assertEquals(reply("Ad", "§cNot a valid skill!"), run("as Ad /mlu addItem cooking ten nothing"));
		assertEquals(reply("Ad", "§cNot a valid level!"), run("as Ad /mlu addItem mining ten nothing"));
		assertEquals(reply("Ad", "§cNot a valid item!"), run("as Ad /mlu addItem mining 10 nothing"));
		// With the item missing, the usage is printed instead.
		assertEquals(reply("Ad", "§6/mlu addItem <Skill> <Level> <Item> - Use TAB to auto-complete command!"), run("as Ad /mlu addItem mining 10"));
		run("join NoRights");
		assertEquals(reply("NoRights", "§cYou do not have the permission to do this!"), run("as NoRights /mlu addItem mining 10 bread"));
		// A player without the permission is refused for removing as well as for adding.
		assertEquals(reply("NoRights", "§cYou do not have the permission to do this!"), run("as NoRights /mlu removeItem herbalism 10 golden_apple"));
	}

	@Test
	public void removeItemTakesTheEntryOut() {
		run("as Ad /mlu addItem axes 5 iron_axe");
		// remItem and delItem are accepted like removeItem.
		assertEquals(reply("Ad", "§6/mlu removeItem <Skill> <Level> <Item> - Use TAB to auto-complete command!"), run("as Ad /mlu remItem axes 5"));
		// A different level is a different entry, so axes 6 is not found.
		assertEquals(reply("Ad", "§cThis entry could not be found in the config!"), run("as Ad /mlu delItem axes 6 iron_axe"));
		assertEquals(reply("Ad", "The item has been removed!"), run("as Ad /mlu removeItem axes 5 iron_axe"));
		assertEquals(reply("Ad", "§cThis entry could not be found in the config!"), run("as Ad /mlu remItem axes 5 iron_axe"));
	}

	@Test
	public void listItemsShowsEverySkillWithItsItemsAndReloadReadsTheFile() throws Exception {
		run("as Ad /mlu addItem fishing 5 fishing_rod", "as Ad /mlu addItem fishing 15 fishing_rod");
		// Under each skill heading there is one line per item and level, with the item name made
		// readable.
		assertTrue(run("as Ad /mlu showItems").contains("[to Ad]          §aFishing\n[to Ad]   §3Fishing_Rod  §65\n[to Ad]   §3Fishing_Rod  §615\n"));
		Path config = new File(dir, "plugins/mcMMOLevelUp/config.yml").toPath();
		// The replace changes both FISHING_ROD entries, and reload reads them back as bows.
		Files.writeString(config, Files.readString(config).replace("FISHING_ROD", "BOW"));
		assertEquals(reply("Ad", "Config has been reloaded!"), run("as Ad /mlu reload"));
		assertTrue(run("as Ad /mlu listItems").contains("§3Bow  §65\n"));
		// Archer has no fishing level, so using the bow is cancelled; only the last output line is
		// checked.
		assertEquals("use cancelled", run("join Archer", "give Archer bow", "use Archer").lines().reduce((a, b) -> b).get());
	}

	@Test
	public void tabCompletesSubCommandsSkillsAndItems() {
		run("join Tab");
		assertEquals("[addItem]\n", run("tab Tab /mlu a"));
		assertEquals("[Mining]\n", run("tab Tab /mlu addItem mi"));
		assertTrue(run("tab Tab /mlu removeItem Mining 10 diamond_s").contains("Diamond_Sword"));
		// listItems takes no arguments, so nothing is offered.
		assertEquals("[]\n", run("tab Tab /mlu listItems x"));
	}

	@Test
	public void restrictedItemIsStoppedBelowEveryLevelAndFreedByALevelUp() {
		// The sword is listed at mining 10 and at swords 20, and Miner has mining 3.
		run("as Ad /mlu addItem mining 10 diamond_sword", "as Ad /mlu addItem swords 20 diamond_sword", "join Miner", "give Miner diamond_sword", "skill Miner mining 3");
		// Each entry shows the current and the needed level; swords, never set, reads 0.
		assertEquals(reply("Miner", "You need to reach at least one of the following levels to use this item: §3Mining §b3§6/§a10§6, §3Swords §b0§6/§a20§6")
				+ "use cancelled\n", run("use Miner"));
		// Raising mining to 12 meets the level 10 entry and sends the unlock message.
		assertEquals(reply("Miner", "You can now use the item: §3DIAMOND_SWORD§6!"), run("skill Miner mining 12"));
		assertEquals("use not cancelled\n", run("use Miner"));
		assertEquals("use not cancelled\n", run("join Bypass", "perm Bypass mcMMOLevelUp.items.bypass", "give Bypass 276", "use Bypass"));
		// Using an empty hand is never cancelled.
		assertEquals("use not cancelled\n", run("join Empty", "use Empty"));
	}

	@Test
	public void removingAnEntryRebuildsTheRestrictions() {
		// Digger's level of 15 meets the level 10 entry, which is enough on its own.
		run("as Ad /mlu addItem excavation 10 diamond_spade", "as Ad /mlu addItem excavation 30 diamond_spade", "join Digger", "give Digger diamond_spade",
				"skill Digger excavation 15");
		assertEquals("use not cancelled\n", run("use Digger"));
		run("as Ad /mlu removeItem excavation 10 diamond_spade");
		// Only the level 30 entry is left, and 15 is below it.
		assertTrue(run("use Digger").endsWith("§3Excavation §b15§6/§a30§6\nuse cancelled\n"));
		run("as Ad /mlu removeItem excavation 30 diamond_spade");
		assertEquals("use not cancelled\n", run("use Digger"));
	}
}
