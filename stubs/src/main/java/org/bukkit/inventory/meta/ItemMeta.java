// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): an item's meta, named by XSkull.java.
package org.bukkit.inventory.meta;

/**
 * Declares nothing here; Bukkit's ItemMeta has the display name, lore and more.
 */
public interface ItemMeta {
}
