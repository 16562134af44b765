// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): one block of a world.
package org.bukkit.block;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.data.BlockData;

public interface Block {

    World getWorld();

    Location getLocation();

    Material getType();

    void setType(Material type);

    BlockData getBlockData();

    BlockState getState();

    Block getRelative(BlockFace face);
}
