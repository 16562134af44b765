// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): the hand that holds an item.
package org.bukkit.inventory;

public enum EquipmentSlot {
    /**
     * Only the hands; Bukkit's EquipmentSlot also has FEET, LEGS, CHEST and HEAD.
     */
    HAND, OFF_HAND
}
