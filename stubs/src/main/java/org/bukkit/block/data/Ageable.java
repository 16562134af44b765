// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): the data of a block that grows in ages.
package org.bukkit.block.data;

public interface Ageable extends BlockData {

    int getAge();

    int getMaximumAge();
}
