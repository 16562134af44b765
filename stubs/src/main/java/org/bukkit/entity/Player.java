// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a player.
package org.bukkit.entity;

import org.bukkit.command.CommandSender;
import org.bukkit.inventory.PlayerInventory;

public interface Player extends Entity, CommandSender {

    PlayerInventory getInventory();
}
