// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): legacy data of a block.
package org.bukkit.material;

import org.bukkit.Material;

public class MaterialData {

    private final Material type;

    public MaterialData(Material type) {
        this.type = type;
    }

    public Material getItemType() {
        return type;
    }
}
