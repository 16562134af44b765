package cz.brirono.forestplant.managers;

import cz.brirono.forestplant.ForestPlant;
import cz.brirono.forestplant.groups.ForestPlantGroup;
import cz.brirono.forestplant.utils.console.ConsoleLogger;
import cz.brirono.forestplant.xseries.XMaterial;

import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;

import org.bukkit.entity.Player;

public class ForestPlantManager {

    private static final List<XMaterial> saplingList = Arrays.asList(
            XMaterial.OAK_SAPLING,
            XMaterial.DARK_OAK_SAPLING,
            XMaterial.ACACIA_SAPLING,
            XMaterial.JUNGLE_SAPLING,
            XMaterial.MANGROVE_PROPAGULE,
            XMaterial.SPRUCE_SAPLING,
            XMaterial.CHERRY_SAPLING,
            XMaterial.BIRCH_SAPLING
    );

    private static final List<XMaterial> saplingReadyGrounds = Arrays.asList(
            XMaterial.DIRT,
            XMaterial.GRASS_BLOCK,
            XMaterial.COARSE_DIRT,
            XMaterial.MUD,
            XMaterial.ROOTED_DIRT
    );

    /**
     * Maps the placed crop block to the item used to replant it. Some map to themselves, e.g.
     * BAMBOO to BAMBOO, and CHORUS_PLANT maps to CHORUS_FLOWER.
     */
    private static HashMap<XMaterial, XMaterial> cropHashMap = new HashMap<>();

    static {
        cropHashMap.put(XMaterial.WHEAT, XMaterial.WHEAT_SEEDS);
        cropHashMap.put(XMaterial.POTATOES, XMaterial.POTATO);
        cropHashMap.put(XMaterial.CARROTS, XMaterial.CARROT);
        cropHashMap.put(XMaterial.BEETROOTS, XMaterial.BEETROOT_SEEDS);

        cropHashMap.put(XMaterial.BAMBOO, XMaterial.BAMBOO);
        cropHashMap.put(XMaterial.SUGAR_CANE, XMaterial.SUGAR_CANE);
        cropHashMap.put(XMaterial.CACTUS, XMaterial.CACTUS);

        cropHashMap.put(XMaterial.TORCHFLOWER, XMaterial.TORCHFLOWER_SEEDS);
        cropHashMap.put(XMaterial.PITCHER_PLANT, XMaterial.PITCHER_POD);

        cropHashMap.put(XMaterial.TWISTING_VINES_PLANT, XMaterial.TWISTING_VINES);
        cropHashMap.put(XMaterial.NETHER_WART, XMaterial.NETHER_WART);
        cropHashMap.put(XMaterial.CHORUS_PLANT, XMaterial.CHORUS_FLOWER);
    }

    private ForestPlant plugin;
    private HashMap<String, ForestPlantGroup> groupHashMap;
    private Set<String> activePlayers;

    public ForestPlantManager() {
        this.plugin = ForestPlant.getInstance();
        loadData();
    }

    /**
     * Rebuilds both collections from scratch, so calling it again also clears every name added
     * through addPlayer. Requires a "groups" section in the config.
     */
    public void loadData() {
        this.groupHashMap = new HashMap<>();
        this.activePlayers = new HashSet<>();

        for (String groupName : plugin.getConfig().getConfigurationSection("groups").getKeys(false)) {
            String name = groupName;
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
                // "none" stops reading the list, so any entries after it are ignored even if
                // valid.
                if (saplStr.equalsIgnoreCase("none")) break;

                Optional<XMaterial> optionalXMaterial = XMaterial.matchXMaterial(saplStr);

                if (optionalXMaterial.isEmpty()) {
                    ConsoleLogger.sendWarn("Material: '" + saplStr + "' does not exist!");
                } else if (!saplingList.contains(optionalXMaterial.get())) {
                    ConsoleLogger.sendWarn("Material: '" + optionalXMaterial.get().name() + "' is not a sapling!");
                } else {
                    saplings.add(optionalXMaterial.get());
                }
            }

            Set<XMaterial> allowedCropTools = new HashSet<>();
            for (String allowedToolStr : allowedCropsToolsStrList) {
                if (allowedToolStr.equalsIgnoreCase("none")) break;
                // "all" stops reading the list but keeps tools already listed before it.
                if (allowedToolStr.equalsIgnoreCase("all")) {
                    allowEveryCropTool = true;
                    break;
                }

                // Tools only need to be a known material; no category check is done, unlike
                // saplings and crops.
                Optional<XMaterial> optionalXMaterial = XMaterial.matchXMaterial(allowedToolStr);

                if (optionalXMaterial.isEmpty()) {
                    ConsoleLogger.sendWarn("Material: '" + allowedToolStr + "' does not exist!");
                } else {
                    allowedCropTools.add(optionalXMaterial.get());
                }
            }

            Set<XMaterial> crops = new HashSet<>();
            for (String cropStr : cropsStr) {
                if (cropStr.equalsIgnoreCase("none")) break;

                Optional<XMaterial> optionalXMaterial = XMaterial.matchXMaterial(cropStr);

                if (optionalXMaterial.isEmpty()) {
                    ConsoleLogger.sendWarn("Material: '" + cropStr + "' does not exist!");
                } else if (!cropHashMap.containsKey(optionalXMaterial.get())) {
                    ConsoleLogger.sendWarn("Material: '" + optionalXMaterial.get().name() + "' is not a crop!");
                } else {
                    crops.add(optionalXMaterial.get());
                }
            }

            ForestPlantGroup group = new ForestPlantGroup(
                    name,
                    canUse,
                    bypass,
                    replantPlayerSaplingDrops,
                    fullyGrownOnly,
                    saplings,
                    crops,
                    allowedCropTools,
                    new HashSet<>(disabledSaplingWorlds),
                    new HashSet<>(disabledCropsWorlds),
                    allowEveryCropTool);

            // Keys are lowercased, so two groups whose names differ only by case collapse into
            // one, and the later one read wins.
            this.groupHashMap.put(group.getName().toLowerCase(), group);
        }
    }

    /**
     * Starts from the "default" group when present, then merges every other group the player has
     * permission for. HashMap iteration order is unspecified, so merge order is not fixed.
     */
    public ForestPlantGroup getBestGroupData(Player player) {
        ForestPlantGroup forestPlantGroup = new ForestPlantGroup(player);

        ForestPlantGroup defaultGroup = this.groupHashMap.get("default");

        if (defaultGroup != null) {
            // Override default values
            forestPlantGroup = new ForestPlantGroup(player, defaultGroup);
        }

        for (String groupName : this.groupHashMap.keySet()) {
            // "default" is already the base and must not be merged a second time.
            if (groupName.equalsIgnoreCase("default")) continue;
            // The key is lowercase, so the permission node is too, e.g. group "VIP" needs
            // "forestplant.group.vip".
            if (!player.hasPermission("forestplant.group." + groupName)) continue;

            ForestPlantGroup group = this.groupHashMap.get(groupName);

            if (group == null) continue;

            // merge complete new group with combined permission with current forestPlantGroup
            forestPlantGroup.merge(group);
        }

        return forestPlantGroup;
    }

    public static List<XMaterial> getSaplingList() {
        return saplingList;
    }

    public void addPlayer(Player p) {
        this.activePlayers.add(p.getName().toLowerCase());
    }

    public void removePlayer(Player p) {
        this.activePlayers.remove(p.getName().toLowerCase());
    }

    /**
     * The set's meaning flips with "enabledByDefault": when true, only listed names return true;
     * when false, listed names return false. Names are lowercased on add, remove and lookup, so
     * case differences map to the same entry.
     */
    public boolean playerStatus(Player p) {
        return plugin.getConfig().getBoolean("enabledByDefault")
                ? this.activePlayers.contains(p.getName().toLowerCase())
                : !this.activePlayers.contains(p.getName().toLowerCase());
    }

    public static List<XMaterial> getSaplingReadyGrounds() {
        return saplingReadyGrounds;
    }

    /**
     * Returns null for any material that is not a key.
     */
    public static XMaterial getCropSeed(XMaterial crop) {
        return cropHashMap.get(crop);
    }

}
