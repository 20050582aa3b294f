// Stand-in for the Bukkit API (stubs/bukkit), written from what the plug-ins call; not Bukkit itself.
package org.bukkit.scheduler;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.java.JavaPlugin;

/** Runs each task once its tick has come; the server calls tick(). */
public class BukkitScheduler {
    private static class Task {
        final Runnable run;
        final long due;

        Task(Runnable run, long due) {
            this.run = run;
            this.due = due;
        }
    }

    private final List<Task> tasks = new ArrayList<Task>();
    private long now;

    public int scheduleSyncDelayedTask(JavaPlugin plugin, Runnable task, long delay) {
        tasks.add(new Task(task, now + Math.max(delay, 1)));
        return tasks.size();
    }

    public void tick() {
        now++;
        List<Task> due = new ArrayList<Task>();
        for (Task t : tasks) {
            if (t.due <= now) due.add(t);
        }
        tasks.removeAll(due);
        for (Task t : due) t.run.run();
    }
}
