// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): the materials the plug-in uses; maxAge is the
// highest growth age of a block whose data is Ageable, 0 for the others.
package org.bukkit;

public enum Material {
    AIR, DIRT, GRASS_BLOCK, COARSE_DIRT, MUD, ROOTED_DIRT, FARMLAND, SAND, JUNGLE_LOG,
    OAK_SAPLING, SPRUCE_SAPLING, BIRCH_SAPLING, JUNGLE_SAPLING, ACACIA_SAPLING, DARK_OAK_SAPLING, CHERRY_SAPLING,
    MANGROVE_PROPAGULE, OAK_LEAVES, SPRUCE_LEAVES, BIRCH_LEAVES, JUNGLE_LEAVES, ACACIA_LEAVES, DARK_OAK_LEAVES,
    CHERRY_LEAVES, MANGROVE_LEAVES, WHEAT(7), POTATOES(7), CARROTS(7), BEETROOTS(3), NETHER_WART(3), COCOA(2),
    BAMBOO(1), SUGAR_CANE(15), CACTUS(15), TORCHFLOWER, PITCHER_PLANT, TWISTING_VINES(25), TWISTING_VINES_PLANT,
    CHORUS_PLANT, CHORUS_FLOWER(5), WHEAT_SEEDS, POTATO, CARROT, BEETROOT_SEEDS, TORCHFLOWER_SEEDS, PITCHER_POD,
    COCOA_BEANS, IRON_HOE, DIAMOND_HOE;

    private final int maxAge;

    Material() {
        this(0);
    }

    Material(int maxAge) {
        this.maxAge = maxAge;
    }

    public int getMaxAge() {
        return maxAge;
    }

    public static Material getMaterial(String name) {
        for (Material material : values()) {
            if (material.name().equals(name)) {
                return material;
            }
        }
        return null;
    }
}
