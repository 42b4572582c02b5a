/*
 * These tests drive the region cleaner through console lines. start loads WorldGuard, then the
 * plug-in, defines a region named spawn in world from 0 0 0 to 10 100 10, and has the operator Al
 * join. Each test moves time forward with tick and inspects the world with entities or target. run
 * returns only the output of its own lines, and the config is read and edited under
 * plugins/WorldGuardEliminate in each test's own temp folder.
 */
package com.gmail.Orscrider.WorldGuardEliminate;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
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
 * Runs the plug-in as the stand-in server loads it, beside the WorldGuard stand-in.
 */
public class WorldGuardEliminateTest {

	private static final String PREFIX = "§3[WorldGuardEliminate] §6";

	@TempDir
	File dir;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private Console console;

	@BeforeEach
	public void start() throws Exception {
		console = new Console(dir, out);
		console.load("WorldGuard");
		console.load("target/classes");
		run("region world spawn 0 0 0 10 100 10", "op Al", "join Al");
	}

	private String run(String... lines) {
		out.reset();
		for (String line : lines) {
			console.run(line);
		}
		return out.toString(StandardCharsets.UTF_8);
	}

	private Path configFile() {
		return new File(dir, "plugins/WorldGuardEliminate/config.yml").toPath();
	}

	@Test
	public void removesListedTypesInListedRegionsEverySecond() {
		// The first zombie and the cow stand inside the region; the zombie at x 20 stands outside
		// it.
		run("as Al /wge add world spawn", "spawn zombie world 5 64 5", "spawn cow world 5 64 5", "spawn zombie world 20 64 5");
		// After 99 ticks the zombie inside is still there; one more tick removes it.
		assertTrue(run("tick 99", "entities world").contains("ZOMBIE world 5.0"));
		String after = run("tick 1", "entities world");
		assertFalse(after.contains("ZOMBIE world 5.0"));
		// Only listed types are removed, so the cow stays, and only inside a listed region, so the
		// zombie at x 20 stays.
		assertTrue(after.contains("COW world 5.0") && after.contains("ZOMBIE world 20.0"));
		// Once the region is removed, removal stops there.
		run("as Al /wge rem world spawn", "spawn zombie world 5 64 5");
		assertTrue(run("tick 20", "entities world").contains("ZOMBIE world 5.0"));
	}

	@Test
	public void monstersMayNotTargetInsideListedRegions() {
		run("as Al /wge add world spawn", "join In", "tp Al world 30 64 3");
		// Only the digits of spawn's output are kept; the target command takes them as the entity
		// id.
		String zombie = run("spawn zombie world 20 64 20").replaceAll("\\D", "");
		String cow = run("spawn cow world 20 64 20").replaceAll("\\D", "");
		// In never moved after joining, so In stands inside the region; Al was sent to x 30,
		// outside it.
		assertEquals("target cancelled\n", run("target " + zombie + " In"));
		assertEquals("target not cancelled\n", run("target " + zombie + " Al"));
		// The cow's target is allowed, so the cancelling applies only to monsters.
		assertEquals("target not cancelled\n", run("target " + cow + " In"));
	}

	@Test
	public void opIsWarnedWhileOnlyThePlaceholderIsListed() {
		assertEquals("", run("tick 19"));
		// The warning reaches the operator on the 20th tick.
		assertEquals("[to Al]  §6No Worlds/Regions Are Set In The Config\n", run("tick 1"));
		// Twenty more ticks with Bob, who is not an operator, print nothing: Al is not warned
		// again and Bob is never warned.
		assertEquals("", run("join Bob", "tick 20"));
		run("as Al /wge add world spawn");
		// Once a real region is listed, Al rejoining gets no warning.
		assertEquals("", run("quit Al", "join Al", "tick 20"));
	}

	@Test
	public void addAndRemoveRegionsInTheFile() throws Exception {
		// The name is accepted in any case and stored as world:spawn, so the lower-case duplicate
		// is refused.
		assertEquals("[to Al] " + PREFIX + "Region added!\n", run("as Al /wge add World Spawn"));
		assertEquals("[to Al] " + PREFIX + "Region has already been added!\n", run("as Al /wge add world spawn"));
		assertTrue(Files.readString(configFile()).contains("- world:spawn"));
		// Both commands need a world and a region; with fewer arguments they print their usage.
		assertEquals("[to Al] " + PREFIX + "Usage: /wge add <world> <region>\n", run("as Al /wge add world"));
		assertEquals("[to Al] " + PREFIX + "Usage: /wge remove <world> <region>\n", run("as Al /wge remove world"));
		assertEquals("[to Al] " + PREFIX + "Region removed!\n", run("as Al /wge remove world spawn"));
		assertFalse(Files.readString(configFile()).contains("world:spawn"));
	}

	@Test
	public void commandsNeedTheirPermission() {
		run("join Bob");
		String refused = "[to Bob] " + PREFIX + "You do not have permission to do this\n";
		assertEquals(refused, run("as Bob /wge add world spawn"));
		// rem is checked like remove; the first test shows that it removes the region.
		assertEquals(refused, run("as Bob /wge rem world spawn"));
		assertEquals(refused, run("as Bob /wge reload"));
		// wge.add alone is enough for Bob to add a region.
		assertEquals("[to Bob] " + PREFIX + "Region added!\n", run("perm Bob wge.add", "as Bob /wge add world spawn"));
	}

	@Test
	public void reloadReadsTheFileAndOtherArgumentsListTheCommands() throws Exception {
		// Replaces the whole file: one region, with COW as the only type to remove.
		Files.writeString(configFile(), "Regions: [world:spawn]\nentitiesToRemove: [COW]\n");
		// The console may reload without any permission node.
		assertEquals("[to console] " + PREFIX + "Configuration File reloaded!\n", run("wge reload"));
		run("spawn cow world 5 64 5");
		// The cow inside spawn is gone after 100 ticks, so the reloaded type list is the one in
		// use.
		assertFalse(run("tick 100", "entities world").contains("COW"));
		// An unknown argument prints the list of commands.
		assertEquals("[to console] " + PREFIX + "Commands: /wge reload, /wge add, /wge remove\n", run("wge foo"));
	}
}
