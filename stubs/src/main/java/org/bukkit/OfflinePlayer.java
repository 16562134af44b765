// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a player who may be offline, named by the
// XSeries profile methods that XSkull.java calls.
package org.bukkit;

public interface OfflinePlayer {
}
