// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): legacy data of a cocoa pod; only its facing is kept.
package org.bukkit.material;

import org.bukkit.block.BlockFace;

public class CocoaPlant extends MaterialData {

    public enum CocoaPlantSize {
        SMALL, MEDIUM, LARGE
    }

    private final BlockFace facing;

    /**
     * The size is ignored here, unlike Bukkit, which keeps it.
     */
    public CocoaPlant(CocoaPlantSize size, BlockFace facing) {
        this.facing = facing;
    }

    public BlockFace getFacing() {
        return facing;
    }
}
