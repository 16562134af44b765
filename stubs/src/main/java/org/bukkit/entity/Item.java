// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a dropped item.
package org.bukkit.entity;

import org.bukkit.inventory.ItemStack;

public interface Item extends Entity {

    ItemStack getItemStack();

    boolean isOnGround();

    void remove();
}
