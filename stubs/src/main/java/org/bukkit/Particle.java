// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): the particles the jobs spawn.
package org.bukkit;

public enum Particle {
    HAPPY_VILLAGER;

    /**
     * Void: these particles take no data.
     */
    public Class<?> getDataType() {
        return Void.class;
    }
}
