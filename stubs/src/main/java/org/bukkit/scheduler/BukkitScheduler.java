// Stand-in for the Bukkit API's scheduler: tasks run on the server's ticks, which the console advances.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

public class BukkitScheduler {

	private final List<Task> tasks = new ArrayList<Task>();
	private long currentTick;
	private int nextId = 1;

	private static class Task {
		final int id;
		final Runnable runnable;
		final long period;
		long due;

		Task(int id, Runnable runnable, long due, long period) {
			this.id = id;
			this.runnable = runnable;
			this.due = due;
			this.period = period;
		}
	}

	/**
	 * Runs the task once, delay ticks from now (the next tick at the earliest).
	 */
	public int scheduleSyncDelayedTask(Plugin plugin, Runnable task, long delay) {
		return scheduleSyncRepeatingTask(plugin, task, delay, 0);
	}

	/**
	 * Runs the task delay ticks from now and then every period ticks.
	 */
	public int scheduleSyncRepeatingTask(Plugin plugin, Runnable task, long delay, long period) {
		tasks.add(new Task(nextId, task, currentTick + Math.max(delay, 1), period));
		return nextId++;
	}

	/**
	 * One tick: the tasks that are due run in the order they were scheduled; one that throws is
	 * logged.
	 */
	public void tick() {
		currentTick++;
		for (Task t : new ArrayList<Task>(tasks)) {
			if (t.due <= currentTick) {
				if (t.period > 0) {
					t.due += t.period;
				} else {
					tasks.remove(t);
				}
				try {
					t.runnable.run();
				} catch (RuntimeException e) {
					Bukkit.getLogger().severe("Task " + t.id + " threw " + e);
				}
			}
		}
	}
}
