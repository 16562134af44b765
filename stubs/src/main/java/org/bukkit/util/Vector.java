// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): an offset in three dimensions.
package org.bukkit.util;

public class Vector {

    /**
     * Final here; Bukkit's Vector changes its own coordinates in add, multiply and the like.
     */
    private final double x;
    private final double y;
    private final double z;

    public Vector() {
        this(0, 0, 0);
    }

    public Vector(int x, int y, int z) {
        this((double) x, y, z);
    }

    public Vector(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double getX() {
        return x;
    }

    public double getY() {
        return y;
    }

    public double getZ() {
        return z;
    }
}
