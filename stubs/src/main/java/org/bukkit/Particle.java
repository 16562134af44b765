// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): the particles the plug-in spawns.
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
