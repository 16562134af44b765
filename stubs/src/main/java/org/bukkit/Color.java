// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a colour, as XSeries' ParticleDisplay reads it.
package org.bukkit;

public final class Color {

    private final int argb;

    private Color(int argb) {
        this.argb = argb;
    }

    public static Color fromARGB(int argb) {
        return new Color(argb);
    }
}
