package cz.brirono.forestplant.utils;

import cz.brirono.forestplant.ForestPlant;

import org.bukkit.scheduler.BukkitRunnable;

/**
 * Repeating task that starts itself on the server's scheduler for the plug-in; cancel() stops it.
 */
public abstract class ForestTask extends BukkitRunnable {

    public ForestTask(long delayTicks, long periodTicks) {
        // This is scheduled from the superclass constructor, before a subclass constructor assigns
        // its own fields.
        runTaskTimer(ForestPlant.getInstance(), delayTicks, periodTicks);
    }
}
