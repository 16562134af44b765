// Stand-in for a Minecraft server's scheduler (not rebuilt): runs tasks when the server advances ticks.
package stub;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.plugin.Plugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scheduler.BukkitTask;

public class StubScheduler implements BukkitScheduler {

    private final List<Task> tasks = new ArrayList<>();
    private long currentTick;
    private int nextId = 1;

    @Override
    public BukkitTask runTask(Plugin plugin, Runnable task) {
        return runTaskTimer(plugin, task, 0, -1);
    }

    @Override
    public BukkitTask runTaskLater(Plugin plugin, Runnable task, long delay) {
        return runTaskTimer(plugin, task, delay, -1);
    }

    /**
     * Runs the task after delay ticks (at least the next tick), then every period ticks while period is above 0.
     */
    @Override
    public BukkitTask runTaskTimer(Plugin plugin, Runnable runnable, long delay, long period) {
        Task task = new Task(nextId++, runnable, currentTick + Math.max(1, delay), period);
        tasks.add(task);
        return task;
    }

    @Override
    public void cancelTask(int taskId) {
        tasks.removeIf(task -> task.id == taskId);
    }

    void tick() {
        currentTick++;
        for (Task task : List.copyOf(tasks)) {
            if (task.nextRun <= currentTick && tasks.contains(task)) {
                // A period of 0 runs the task once here, while a server's scheduler repeats it
                // every tick.
                if (task.period > 0) {
                    task.nextRun += task.period;
                } else {
                    tasks.remove(task);
                }
                // An exception from a task leaves tick and skips later tasks; a server logs it and
                // goes on.
                task.runnable.run();
            }
        }
    }

    private class Task implements BukkitTask {

        private final int id;
        private final Runnable runnable;
        private final long period;
        private long nextRun;

        Task(int id, Runnable runnable, long nextRun, long period) {
            this.id = id;
            this.runnable = runnable;
            this.nextRun = nextRun;
            this.period = period;
        }

        @Override
        public int getTaskId() {
            return id;
        }

        @Override
        public void cancel() {
            cancelTask(id);
        }
    }
}
