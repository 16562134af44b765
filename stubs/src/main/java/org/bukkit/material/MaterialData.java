// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): legacy data of a block.
package org.bukkit.material;

/**
 * Holds nothing here; Bukkit's MaterialData keeps a material and a data value.
 */
public class MaterialData {
}
