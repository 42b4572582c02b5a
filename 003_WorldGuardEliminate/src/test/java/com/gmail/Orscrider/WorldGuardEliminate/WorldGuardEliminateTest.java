/*
 * These tests drive the region cleaner through console lines, with WorldGuard loaded first in each
 * test's own folder. configure replaces the whole config file and reloads it, so each test states
 * exactly which Worlds and Regions apply. The tests show that only monsters inside listed regions
 * are removed every 100 ticks or kept from targeting, and when operators are warned about the
 * config.
 */
package com.gmail.Orscrider.WorldGuardEliminate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.Console;

/**
 * Runs the plug-in as the stand-in server loads it, beside the WorldGuard stand-in.
 */
public class WorldGuardEliminateTest {

	private static final String WARNING = "§3[WorldGuard Eliminate] §6No Worlds/Regions Are Set In The Config";

	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	public void start() throws Exception {
		console = new Console(dir, out);
		console.load("WorldGuard");
		console.load("target/classes");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private void configure(String yaml) throws Exception {
		Files.writeString(new File(dir, "plugins/WorldGuardEliminate/config.yml").toPath(), yaml);
		// The reload reply is asserted here, so a failed reload stops the test at once.
		assertEquals("[to console] §3[WorldGuard Eliminate] §6Configuration File Reloaded\n", run("wge reload"));
	}

	@Test
	public void removesOnlyMonstersInListedRegionsEverySecond() throws Exception {
		configure("Worlds: [world]\nRegions: [world:spawn, world:elsewhere]\n");
		// The region is defined after the reload, and world:elsewhere names a region that does not
		// exist; the sweep still works.
		run("region world spawn 0 0 0 10 100 10", "spawn zombie world 5 64 5", "spawn cow world 5 64 5", "spawn zombie world 20 64 5");
		String before = run("tick 99", "entities world");
		// All three entities are still there after 99 ticks.
		assertEquals(3, before.lines().count());
		String after = run("tick 1", "entities world");
		assertFalse(after.contains("ZOMBIE world 5.0"));
		// The zombie inside is removed, while the cow and the zombie outside stay.
		assertTrue(after.contains("COW world 5.0") && after.contains("ZOMBIE world 20.0"));
	}

	@Test
	public void monstersMayNotTargetInsideListedRegions() throws Exception {
		configure("Worlds: [world]\nRegions: [world:spawn]\n");
		run("region world spawn 0 0 0 10 100 10", "join In", "join Out", "tp In world 3 64 3", "tp Out world 30 64 3");
		String zombie = run("spawn zombie world 20 64 20").replaceAll("\\D", "");
		String cow = run("spawn cow world 20 64 20").replaceAll("\\D", "");
		assertEquals("target cancelled\n", run("target " + zombie + " In"));
		assertEquals("target not cancelled\n", run("target " + zombie + " Out"));
		assertEquals("target not cancelled\n", run("target " + cow + " In"));
		// The target's world must be listed in Worlds as written.
		configure("Worlds: [World]\nRegions: [world:spawn]\n");
		// With "World" in Worlds, the lower-case world no longer matches and the zombie's target
		// is allowed.
		assertEquals("target not cancelled\n", run("target " + zombie + " In"));
	}

	@Test
	public void opIsWarnedWhileConfigHoldsPlaceholders() throws Exception {
		// Nothing is printed for 19 ticks, even with the operator Al and Bob online.
		assertEquals("", run("op Al", "join Al", "join Bob", "tick 19"));
		assertEquals("[to Al] " + WARNING + "\n", run("tick 1"));
		// With these values the operator warning stops: neither the new operator Cy nor Al, who
		// rejoins, gets it within 20 ticks.
		configure("Worlds: [nether]\nRegions: [World:Region-Name]\n");
		assertEquals("", run("join Cy", "op Cy", "quit Al", "join Al", "tick 20"));
	}

	@Test
	public void commandAloneShowsReloadUsage() {
		// With no argument only the reload usage is shown, and an unknown argument prints nothing.
		assertEquals("[to console] §6Reload command: §3/wge reload\n", run("wge"));
		assertEquals("", run("wge foo"));
	}
}
