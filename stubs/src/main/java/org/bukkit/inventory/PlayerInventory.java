// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a player's slots; slot 0 is the main hand.
package org.bukkit.inventory;

import org.bukkit.Material;

public interface PlayerInventory {

    int getSize();

    ItemStack getItem(int index);

    void setItem(int index, ItemStack item);

    ItemStack getItemInMainHand();

    boolean contains(Material material);
}
