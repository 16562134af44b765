// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): something that stands in a world.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.World;

public interface Entity {

    Location getLocation();

    World getWorld();
}
