/*
 * Holds the replant settings of one group, or of one player built from groups. merge combines two
 * groups by OR on the flags, union of the allowed material and tool sets, and intersection of the
 * disabled-world sets. Two constructors prefix the name with "pl#" plus the player name. One
 * starts from nothing allowed; the other copies an existing group's sets. A per-player result can
 * therefore be merged without changing the group it came from. Getters return the live sets.
 */
package cz.brirono.forestplant.groups;

import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;
import cz.brirono.forestplant.utils.Utils;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.entity.Player;

public class ForestPlantGroup {

    private String name;
    private boolean canUse;
    private boolean bypassSaplingPermissions;
    private boolean replantPlayerSaplingDrops;
    private boolean fullyGrownCropsOnly;
    private Set<XMaterial> supportSaplings;
    private Set<XMaterial> supportedCrops;
    private Set<String> disabledSaplingWorlds;
    private Set<String> disabledCropsWorlds;
    private Set<XMaterial> allowedCropsTools;
    private boolean allowEveryCropTool;

    /**
     * Stores the given sets by reference, so a later merge on this object adds to the caller's
     * sets.
     */
    public ForestPlantGroup(String name, boolean canUse, boolean replantPlayerSaplingDrops, boolean bypassSaplingPermissions, boolean fullyGrownCropsOnly, Set<XMaterial> supportSaplings, Set<XMaterial> supportedCrops, Set<XMaterial> allowedCropsTools, Set<String> disabledSaplingWorlds, Set<String> disabledCropsWorlds, boolean allowEveryCropTool) {
        this.name = name;
        this.canUse = canUse;
        this.replantPlayerSaplingDrops = replantPlayerSaplingDrops;
        this.bypassSaplingPermissions = bypassSaplingPermissions;
        this.fullyGrownCropsOnly = fullyGrownCropsOnly;
        this.supportSaplings = supportSaplings;
        this.supportedCrops = supportedCrops;
        this.allowedCropsTools = allowedCropsTools;
        this.disabledSaplingWorlds = disabledSaplingWorlds;
        this.disabledCropsWorlds = disabledCropsWorlds;
        this.allowEveryCropTool = allowEveryCropTool;
    }

    /**
     * Starts from nothing allowed, with empty sets and every flag false. Merging groups into it
     * grants only what some group grants. As it stands, shallDoReplant returns false for every
     * tool.
     */
    public ForestPlantGroup(Player player) {
        this.name = "pl#" + player.getName();
        this.canUse = false;
        this.replantPlayerSaplingDrops = false;
        this.bypassSaplingPermissions = false;
        this.fullyGrownCropsOnly = false;
        this.supportSaplings = new HashSet<>();
        this.supportedCrops = new HashSet<>();
        this.allowedCropsTools = new HashSet<>();
        this.disabledSaplingWorlds = new HashSet<>();
        this.disabledCropsWorlds = new HashSet<>();
        this.allowEveryCropTool = false;
    }

    /**
     * Flags are copied and every set is copied into a new HashSet, so merge on the result leaves
     * the source group's sets unchanged.
     */
    public ForestPlantGroup(Player player, ForestPlantGroup forestPlantGroup) {
        this.name = "pl#" + player.getName();
        this.canUse = forestPlantGroup.isCanUse();
        this.replantPlayerSaplingDrops = forestPlantGroup.isReplantPlayerSaplingDrops();
        this.bypassSaplingPermissions = forestPlantGroup.isBypassSaplingPermissions();
        this.fullyGrownCropsOnly = forestPlantGroup.isFullyGrownCropsOnly();
        this.supportSaplings = new HashSet<>(forestPlantGroup.getSupportSaplings());
        this.supportedCrops = new HashSet<>(forestPlantGroup.getSupportedCrops());
        this.allowedCropsTools = new HashSet<>(forestPlantGroup.getAllowedCropsTools());
        this.disabledSaplingWorlds = new HashSet<>(forestPlantGroup.getDisabledSaplingWorlds());
        this.disabledCropsWorlds = new HashSet<>(forestPlantGroup.getDisabledCropsWorlds());
        this.allowEveryCropTool = forestPlantGroup.isAllowEveryCropTool();
    }

    /**
     * Metoda pro sloučení více skupin dohromady.
     *
     * @return ForestPlantGroup
     */
    public ForestPlantGroup merge(ForestPlantGroup forestPlantGroup) {
        // Flags are OR-ed: once true on either side, the result stays true. This holds for
        // fullyGrownCropsOnly as well, so a single group requiring fully grown crops makes the
        // merged group require them.
        if (forestPlantGroup.isCanUse()) {
            this.canUse = true;
        }

        if (forestPlantGroup.isBypassSaplingPermissions()) {
            this.bypassSaplingPermissions = true;
        }

        if (forestPlantGroup.isReplantPlayerSaplingDrops()) {
            this.replantPlayerSaplingDrops = true;
        }

        if (forestPlantGroup.isFullyGrownCropsOnly()) {
            this.fullyGrownCropsOnly = true;
        }

        if (forestPlantGroup.isAllowEveryCropTool()) {
            this.allowEveryCropTool = true;
        }

        // addAll mutates this object's own sets, so the allowed saplings, crops and tools become
        // the union of both groups.
        this.supportSaplings.addAll(forestPlantGroup.getSupportSaplings());
        this.supportedCrops.addAll(forestPlantGroup.getSupportedCrops());
        this.allowedCropsTools.addAll(forestPlantGroup.getAllowedCropsTools());

        // Vrátí set ve formě průnik mezi dvoma sety. A == A ∩ B.
        this.disabledSaplingWorlds = Utils.getSetIntersection(this.disabledSaplingWorlds, forestPlantGroup.getDisabledSaplingWorlds());
        this.disabledCropsWorlds = Utils.getSetIntersection(this.disabledCropsWorlds, forestPlantGroup.getDisabledCropsWorlds());

        return this;
    }

    public boolean isCanUse() {
        return canUse;
    }

    public String getName() {
        return name;
    }

    public boolean isBypassSaplingPermissions() {
        return bypassSaplingPermissions;
    }

    public Set<XMaterial> getSupportSaplings() {
        return supportSaplings;
    }

    public Set<XMaterial> getSupportedCrops() {
        return supportedCrops;
    }

    public Set<String> getDisabledSaplingWorlds() {
        return disabledSaplingWorlds;
    }

    public Set<String> getDisabledCropsWorlds() {
        return disabledCropsWorlds;
    }

    /**
     * allowEveryCropTool short-circuits the set lookup. Example: flag false and tools
     * {DIAMOND_HOE}; IRON_HOE gives false and DIAMOND_HOE gives true.
     */
    public boolean shallDoReplant(XMaterial tool) {
        if (allowEveryCropTool) {
            return true;
        }
        return allowedCropsTools.contains(tool);
    }

    public boolean isReplantPlayerSaplingDrops() {
        return replantPlayerSaplingDrops;
    }

    public boolean isFullyGrownCropsOnly() {
        return fullyGrownCropsOnly;
    }

    public Set<XMaterial> getAllowedCropsTools() {
        return allowedCropsTools;
    }

    public boolean isAllowEveryCropTool() {
        return allowEveryCropTool;
    }
}
