// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a scheduled task.
package org.bukkit.scheduler;

public interface BukkitTask {

    int getTaskId();

    void cancel();
}
