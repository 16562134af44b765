// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): legacy data of a cocoa pod, its size and facing.
package org.bukkit.material;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;

public class CocoaPlant extends MaterialData {

    public enum CocoaPlantSize {
        SMALL, MEDIUM, LARGE
    }

    private final CocoaPlantSize size;
    private final BlockFace facing;

    public CocoaPlant(CocoaPlantSize size, BlockFace facing) {
        super(Material.COCOA);
        this.size = size;
        this.facing = facing;
    }

    public CocoaPlantSize getSize() {
        return size;
    }

    public BlockFace getFacing() {
        return facing;
    }
}
