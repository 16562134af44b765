// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): something that happened on the server.
package org.bukkit.event;

public abstract class Event {
}
