// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a holder of event handlers.
package org.bukkit.event;

public interface Listener {
}
