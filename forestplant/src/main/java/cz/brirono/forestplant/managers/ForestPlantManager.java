/*
 * Turns the plugin config into permission groups and tracks which players have toggled the
 * feature. loadData reads each entry under "groups" into a map keyed by lower-cased name. It
 * checks sapling, crop and tool names against the static lists and the crop-to-seed map, warning
 * about bad entries and skipping them. getBestGroupData starts from the "default" group, or from a
 * group built only from the player, and merges in every other group whose permission the player
 * holds. The constructor calls loadData, and every later call replaces both the group map and the
 * toggle set.
 */
package cz.brirono.forestplant.managers;

import cz.brirono.forestplant.ForestPlant;
import cz.brirono.forestplant.groups.ForestPlantGroup;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;
import cz.brirono.forestplant.utils.console.ConsoleLogger;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.bukkit.entity.Player;

import static cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial.*;

public class ForestPlantManager {

    // Static material lists
    private static final List<XMaterial> saplingList = Arrays.asList(OAK_SAPLING, DARK_OAK_SAPLING, ACACIA_SAPLING, JUNGLE_SAPLING, MANGROVE_PROPAGULE, SPRUCE_SAPLING, CHERRY_SAPLING, BIRCH_SAPLING);
    /**
     * Ground blocks exposed through getSaplingReadyGrounds; shared and static, so the list is the
     * same for every manager instance.
     */
    private static final List<XMaterial> saplingReadyGrounds = Arrays.asList(DIRT, GRASS_BLOCK, COARSE_DIRT, MUD, ROOTED_DIRT);
    /**
     * Maps a crop's block form to the item that plants it, for example POTATOES to POTATO; some
     * entries, such as BAMBOO and CACTUS, map to themselves. Its keys are also the only crops
     * loadData accepts.
     */
    private static HashMap<XMaterial, XMaterial> cropHashMap = new HashMap<>();

    static {
        cropHashMap.put(WHEAT, WHEAT_SEEDS);
        cropHashMap.put(POTATOES, POTATO);
        cropHashMap.put(CARROTS, CARROT);
        cropHashMap.put(BEETROOTS, BEETROOT_SEEDS);
        cropHashMap.put(BAMBOO, BAMBOO);
        cropHashMap.put(SUGAR_CANE, SUGAR_CANE);
        cropHashMap.put(CACTUS, CACTUS);
        cropHashMap.put(TORCHFLOWER, TORCHFLOWER_SEEDS);
        cropHashMap.put(PITCHER_PLANT, PITCHER_POD);
        cropHashMap.put(TWISTING_VINES_PLANT, TWISTING_VINES);
        cropHashMap.put(NETHER_WART, NETHER_WART);
        cropHashMap.put(CHORUS_PLANT, CHORUS_FLOWER);
        cropHashMap.put(COCOA, COCOA_BEANS);
    }

    /**
     * Fetched once when the manager is built, so the plugin instance must already be set by then.
     */
    private ForestPlant plugin = ForestPlant.getInstance();
    private HashMap<String, ForestPlantGroup> groupHashMap;
    private Set<String> toggledPlayers;

    public ForestPlantManager() {
        loadData();
    }

    /**
     * Loads all the settings from config
     */
    public void loadData() {
        // Fresh collections on each load, so a reload drops old groups and also clears every
        // player's toggle.
        groupHashMap = new HashMap<>();
        toggledPlayers = new HashSet<>();
        // getKeys(false) returns only the direct children of "groups", so each key is one group
        // name.
        for (String name : plugin.getConfig().getConfigurationSection("groups").getKeys(false)) {
            boolean canUse = plugin.getConfig().getBoolean("groups." + name + ".canUse");
            boolean bypass = plugin.getConfig().getBoolean("groups." + name + ".bypassSaplingsPermissions");
            boolean replantPlayerSaplingDrops = plugin.getConfig().getBoolean("groups." + name + ".replantPlayerSaplingDrops");
            boolean fullyGrownOnly = plugin.getConfig().getBoolean("groups." + name + ".fullyGrownCropsOnly");
            List<String> saplingsStr = plugin.getConfig().getStringList("groups." + name + ".saplings");
            List<String> cropsStr = plugin.getConfig().getStringList("groups." + name + ".crops");
            List<String> disabledSaplingWorlds = plugin.getConfig().getStringList("groups." + name + ".disabledSaplingsWorld");
            List<String> disabledCropsWorlds = plugin.getConfig().getStringList("groups." + name + ".disabledCropsWorld");
            List<String> allowedCropsToolsStrList = plugin.getConfig().getStringList("groups." + name + ".allowedCropsTools");
            boolean allowEveryCropTool = false;

            Set<XMaterial> saplings = new HashSet<>();
            for (String saplStr : saplingsStr) {
                // "none" stops the scan rather than being skipped, so for [OAK_SAPLING, none,
                // BIRCH_SAPLING] only OAK_SAPLING is kept.
                if (saplStr.equalsIgnoreCase("none"))
                    break;

                Optional<XMaterial> optionalXMaterial = XMaterial.matchXMaterial(saplStr);
                if (optionalXMaterial.isEmpty()) {
                    ConsoleLogger.sendWarn("Material: '" + saplStr + "' does not exist!");
                    continue;
                }

                // A name can be a real material and still be rejected here if it is not one of the
                // eight entries in saplingList.
                if (!saplingList.contains(optionalXMaterial.get())) {
                    ConsoleLogger.sendWarn("Material: '" + optionalXMaterial.get().name() + "' is not a sapling!");
                    continue;
                }

                saplings.add(optionalXMaterial.get());
            }

            Set<XMaterial> allowedCropTools = new HashSet<>();
            for (String allowedToolStr : allowedCropsToolsStrList) {
                if (allowedToolStr.equalsIgnoreCase("none"))
                    break;

                // "all" sets the flag and ends the scan, but any tools read before it stay in
                // allowedCropTools.
                if (allowedToolStr.equalsIgnoreCase("all")) {
                    allowEveryCropTool = true;
                    break;
                }

                Optional<XMaterial> optionalXMaterial = XMaterial.matchXMaterial(allowedToolStr);
                if (optionalXMaterial.isEmpty()) {
                    ConsoleLogger.sendWarn("Material: '" + allowedToolStr + "' does not exist!");
                    continue;
                }

                allowedCropTools.add(optionalXMaterial.get());
            }

            Set<XMaterial> crops = new HashSet<>();
            for (String cropStr : cropsStr) {
                if (cropStr.equalsIgnoreCase("none"))
                    break;

                Optional<XMaterial> optionalXMaterial = XMaterial.matchXMaterial(cropStr);
                if (optionalXMaterial.isEmpty()) {
                    ConsoleLogger.sendWarn("Material: '" + cropStr + "' does not exist!");
                    continue;
                }

                // Crops must be given in block form: "POTATOES" is accepted, while "POTATO" is
                // rejected because it is only a value in the map, not a key.
                if (!cropHashMap.containsKey(optionalXMaterial.get())) {
                    ConsoleLogger.sendWarn("Material: '" + optionalXMaterial.get().name() + "' is not a supported crop!");
                    continue;
                }

                crops.add(optionalXMaterial.get());
            }

            ForestPlantGroup group = new ForestPlantGroup(name, canUse, replantPlayerSaplingDrops, bypass, fullyGrownOnly, saplings, crops, allowedCropTools, new HashSet<>(disabledSaplingWorlds), new HashSet<>(disabledCropsWorlds), allowEveryCropTool);
            // The key is lower-cased, so a group named "VIP" is matched by the permission
            // "forestplant.group.vip" in getBestGroupData.
            groupHashMap.put(group.getName().toLowerCase(), group);
        }
    }


    /**
     * Returns best groups's data
     *
     * @param player - player that you want to get group data
     * @return - group data for player
     */
    public ForestPlantGroup getBestGroupData(Player player) {
        // Fallback used when no group is keyed "default"; the merges below then build on this
        // group.
        ForestPlantGroup forestPlantGroup = new ForestPlantGroup(player);
        ForestPlantGroup defaultGroup = groupHashMap.get("default");
        if (defaultGroup != null) {
            forestPlantGroup = new ForestPlantGroup(player, defaultGroup);
        }

        for (String groupName : groupHashMap.keySet()) {
            // Skipped because "default" is already the base group, so it is not merged a second
            // time.
            if (groupName.equalsIgnoreCase("default")) {
                continue;
            }
            if (player.hasPermission("forestplant.group." + groupName)) {
                ForestPlantGroup group = groupHashMap.get(groupName);
                if (group == null) {
                    continue;
                }
                // Groups are merged in HashMap key order, which is unspecified, so the order of
                // merges does not follow the order of groups in the config.
                forestPlantGroup.merge(group);
            }
        }

        return forestPlantGroup;
    }

    /**
     * @return list of all saplings
     */
    public static List<XMaterial> getSaplingList() {
        return saplingList;
    }

    /**
     * Adds players to ForestPlant enabled/disabledPlayers HashSet based on Config options
     *
     * @param player
     */
    public void addPlayer(Player player) {
        // Names are stored lower-cased, so "Steve" and "steve" share one entry; toggles last only
        // until the next loadData.
        toggledPlayers.add(player.getName().toLowerCase());
    }

    /**
     * Removes players to ForestPlant enabled/disabledPlayers HashSet based on Config options
     *
     * @param player
     */
    public void removePlayer(Player player) {
        toggledPlayers.remove(player.getName().toLowerCase());
    }

    /**
     * @param player - checking player
     * @return - returns if player enabled or disabled ForestPlant
     */
    public boolean playerStatus(Player player) {
        // The setting is read on every call, so changing it flips what membership means without
        // rebuilding the set. With enabledByDefault true the result equals membership; with false
        // it is the inverse.
        if (plugin.getConfig().getBoolean("enabledByDefault")) {
            return toggledPlayers.contains(player.getName().toLowerCase());
        }
        return !toggledPlayers.contains(player.getName().toLowerCase());
    }

    /**
     * @return - list of blocks on which Sapling is able to grow
     */
    public static List<XMaterial> getSaplingReadyGrounds() {
        return saplingReadyGrounds;
    }

    /**
     * @param crop input crop
     * @return seed of input crop
     */
    public static XMaterial getCropSeed(XMaterial crop) {
        // Returns null for any material that is not a key in cropHashMap.
        return cropHashMap.get(crop);
    }
}
