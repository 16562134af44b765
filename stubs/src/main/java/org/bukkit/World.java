// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a world of blocks and entities.
package org.bukkit;

import java.util.Collection;
import java.util.function.Predicate;

import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public interface World {

    String getName();

    Block getBlockAt(int x, int y, int z);

    Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<Entity> filter);

    Item dropItemNaturally(Location location, ItemStack item);

    <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force);
}
