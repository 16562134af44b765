// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a snapshot of a block that update() writes back.
package org.bukkit.block;

import org.bukkit.material.MaterialData;

public interface BlockState {

    MaterialData getData();

    void setData(MaterialData data);

    boolean update();
}
