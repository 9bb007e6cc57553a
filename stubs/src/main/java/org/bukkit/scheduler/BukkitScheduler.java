// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.bukkit.Bukkit;
import org.bukkit.plugin.Plugin;

/** Tasks by server tick, 20 a second; time passes only through tick(). */
public class BukkitScheduler {
    private static class Task {
        final Plugin plugin;
        final Runnable runnable;
        long due;
        final long period;

        Task(Plugin plugin, Runnable runnable, long due, long period) {
            this.plugin = plugin;
            this.runnable = runnable;
            this.due = due;
            this.period = period;
        }
    }

    private final Map<Integer, Task> tasks = new TreeMap<>();
    private int nextId = 1;
    private long currentTick;

    private int schedule(Plugin plugin, Runnable runnable, long delay, long period) {
        tasks.put(nextId, new Task(plugin, runnable, currentTick + Math.max(1, delay), period));
        return nextId++;
    }

    public int runTaskLater(Plugin plugin, Runnable runnable, long delay) {
        return schedule(plugin, runnable, delay, 0);
    }

    public int scheduleSyncDelayedTask(Plugin plugin, Runnable runnable, long delay) {
        return schedule(plugin, runnable, delay, 0);
    }

    public int scheduleSyncRepeatingTask(Plugin plugin, Runnable runnable, long delay, long period) {
        return schedule(plugin, runnable, delay, Math.max(1, period));
    }

    /** Runs the call on the next tick; the future gives its result. */
    public <T> Future<T> callSyncMethod(Plugin plugin, Callable<T> task) {
        FutureTask<T> future = new FutureTask<>(task);
        schedule(plugin, future, 0, 0);
        return future;
    }

    public void cancelTask(int taskId) {
        tasks.remove(taskId);
    }

    public void cancelTasks(Plugin plugin) {
        tasks.values().removeIf(task -> task.plugin == plugin);
    }

    /** One tick passes: every task that is due runs, in the order it was scheduled. */
    public void tick() {
        currentTick++;
        for (Map.Entry<Integer, Task> entry : new ArrayList<>(tasks.entrySet())) {
            Task task = entry.getValue();
            if (task.due > currentTick || tasks.get(entry.getKey()) != task) {
                continue;
            }
            if (task.period > 0) {
                task.due += task.period;
            } else {
                tasks.remove(entry.getKey());
            }
            try {
                task.runnable.run();
            } catch (RuntimeException e) {
                Bukkit.getServer().printError("Task " + entry.getKey() + " of " + task.plugin.getDescription().getName() + " failed", e);
            }
        }
    }
}
