/*
 * Replants saplings and crops automatically for players whose best permission group allows it.
 * Three event handlers filter the events: a player dropping a sapling, leaves decaying, and a
 * player breaking a crop. They then hand off to delayed scheduler tasks that check the block again
 * and place the plant later. Sapling placement fires a synthetic BlockPlaceEvent unless the group
 * bypasses it, so other listeners can veto the placement. Every successful replant is registered
 * with OfflineGrowth when that integration is on, and ends with a particle burst.
 */
package cz.brirono.forestplant.listeners;

import cz.brirono.forestplant.ForestPlant;
import cz.brirono.forestplant.groups.ForestPlantGroup;
import cz.brirono.forestplant.managers.ForestPlantManager;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.particles.ParticleDisplay;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.particles.XParticle;
import cz.brirono.forestplant.utils.ForestTask;
import cz.brirono.forestplant.utils.Utils;
import cz.brirono.forestplant.utils.version.Version;

import es.yellowzaki.offlinegrowth.api.OfflineGrowthAPI;

import java.util.Optional;
import java.util.concurrent.atomic.AtomicInteger;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.EquipmentSlot;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.material.CocoaPlant;

public class ForestPlantListener implements Listener {

    /**
     * Read once when the listener is created; every handler reaches the config and the manager
     * through it.
     */
    private ForestPlant plugin = ForestPlant.getInstance();

    @EventHandler
    public void onSaplingPlayerDrop(PlayerDropItemEvent event) {
        // Events already cancelled by another listener are ignored, so a blocked drop is never
        // replanted.
        if (event.isCancelled()) return;

        // A true result from playerStatus stops the handler; onCropBreak uses the same gate, and
        // onSaplingBlockDrop uses it to skip nearby players.
        if (plugin.getForestPlantManager().playerStatus(event.getPlayer())) {
            return;
        }

        Item item = event.getItemDrop();

        XMaterial xMaterial = XMaterial.matchXMaterial(item.getItemStack());
        if (!ForestPlantManager.getSaplingList().contains(xMaterial)) {
            return;
        }

        // The drop delay is read in seconds and turned into ticks by the three-argument
        // replantSapling.
        replantSapling(event.getPlayer(), item, plugin.getConfig().getLong("playerSaplingDropDelay") );
    }

    @EventHandler
    public void onSaplingBlockDrop(LeavesDecayEvent event) {
        if (event.isCancelled()) return;

        Block block = event.getBlock();

        // Deriving the sapling from the block name depends on this check, because the replace
        // below would change nothing in a name without LEAVES.
        if (!block.getType().name().contains("LEAVES")) return;

        // For example, OAK_LEAVES becomes OAK_SAPLING; MANGROVE_LEAVES has no such match and falls
        // through to MANGROVE_PROPAGULE below.
        Optional<XMaterial> optSapling = XMaterial.matchXMaterial(block.getType().name().replace("LEAVES","SAPLING"));

        // If the sapling could not be matched, try on alternative types.
        // for example mangrove leaves don't drop sapling, they drop propagules.
        if(optSapling.isEmpty()) {
            optSapling = XMaterial.matchXMaterial(block.getType().name().replace("LEAVES","PROPAGULE"));
        }

        if (optSapling.isEmpty()) return;

        XMaterial sapling = optSapling.get();

        if (!ForestPlantManager.getSaplingList().contains(sapling)) {
            return;
        }

        //if no eligible player is in range, return
        int liveSaplingCheckDistance = plugin.getConfig().getInt("liveSaplingCheckDistance");

        Player player = null;
        // The search box extends liveSaplingCheckDistance blocks each way horizontally and 10
        // blocks vertically. The first nearby player not excluded by playerStatus is taken, and
        // that player's group later decides whether the sapling is replanted.
        for(Entity entity: block.getLocation().getWorld().getNearbyEntities(block.getLocation(), liveSaplingCheckDistance, 10, liveSaplingCheckDistance, e-> e instanceof Player)) {
            if(!plugin.getForestPlantManager().playerStatus((Player) entity)) {
                player = (Player) entity;
                break;
            }
        }

        if(player == null) return;

        // The extra sapling is spawned here, on top of any normal leaf drops, and is then watched
        // by the repeating replant task.
        if(Utils.percentageChance(plugin.getConfig().getDouble("liveSaplingDropChance"))) {
            ItemStack itemStack = sapling.parseItem();
            if(itemStack == null) return;

            Item item = block.getLocation().getWorld().dropItemNaturally(block.getLocation(), itemStack);

            replantSapling(player, item);
        }
    }

    @EventHandler
    public void onCropBreak(BlockBreakEvent event) {
        if (event.isCancelled()) return;

        Player player = event.getPlayer();

        if (plugin.getForestPlantManager().playerStatus(player)) {
            return;
        }

        Block block = event.getBlock();

        // Blocks that are neither version-detected crops nor special crops are left alone.
        if(!Version.isCrop(block) && !Utils.isSpecialCrop(XMaterial.matchXMaterial(block.getType()))) {
            return;
        }

        //Check if block below is the same type. if yes, this is an tall type of crop
        if(block.getRelative(BlockFace.DOWN).getType().name().equalsIgnoreCase(block.getType().name())) {
            return;
        }

        Material material = block.getType();
        XMaterial xMaterial = XMaterial.matchXMaterial(material);

        ForestPlantGroup group = plugin.getForestPlantManager().getBestGroupData(player);

        if(group == null) {
            return;
        }

        if(!group.isCanUse()) {
            return;
        }

        if(group.getDisabledCropsWorlds().contains( player.getWorld().getName())) {
            return;
        }

        if(group.isFullyGrownCropsOnly()) {
            // Special crops skip the growth-stage check, so they pass even when the group asks for
            // fully grown crops only.
            if(!Version.isGrown(block) && !Utils.isSpecialCrop(XMaterial.matchXMaterial(block.getType()))) {
                return;
            }
        }

        // The group decides based on the type of the item in the main hand, so the tool used can
        // switch replanting off.
        if(!group.shallDoReplant(XMaterial.matchXMaterial(player.getInventory().getItemInMainHand().getType()))) {
            return;
        }

        if(!group.getSupportedCrops().contains(xMaterial)) {
            return;
        }

        XMaterial seed = ForestPlantManager.getCropSeed(xMaterial);
        if(seed == null) return;

        Material seedMaterial = seed.parseMaterial();
        if(seedMaterial == null) return;

        // The player must carry at least one seed of the mapped type somewhere in the inventory;
        // otherwise the crop is simply broken.
        if(!player.getInventory().contains(seedMaterial)) {
            return;
        }

        // If the crop is one of these, their seed type and crop type not match
        // it is needed to replant it on a specified block, therefore on special occasions
        if(xMaterial == XMaterial.COCOA) {
            // The faces are tried in this order, and the first neighbouring jungle log becomes the
            // support. If none is found, the handler returns without using a seed or replanting.
            BlockFace[] faces = new BlockFace[] {BlockFace.EAST, BlockFace.NORTH, BlockFace.WEST, BlockFace.SOUTH};
            for(BlockFace blockFace : faces) {
                XMaterial relativeMaterial = XMaterial.matchXMaterial(block.getRelative(blockFace).getType());

                if(relativeMaterial == XMaterial.JUNGLE_LOG) {
                    removeSeed(player.getInventory(), seedMaterial);
                    replantCrop(block.getLocation(), xMaterial, block.getRelative(blockFace).getType(), blockFace);
                    return;
                }

            }
            return;
        }

        // The seed is taken before the delayed replant runs, so it is spent even if that task
        // later finds the ground changed and skips placing.
        removeSeed(player.getInventory(), seedMaterial);

        // The ground type under the crop is captured now, at break time, so the delayed task can
        // confirm it has not changed.
        replantCrop(block.getLocation(), xMaterial, block.getRelative(BlockFace.DOWN).getType());
    }

    /**
     * Scans the slots in index order and lowers the first stack of the seed type by one; with no
     * matching stack nothing changes.
     */
    private void removeSeed(PlayerInventory inventory, Material seedType) {

        int seedIndexLocation = -1;

        for (int slotIndex = 0; slotIndex< inventory.getSize(); slotIndex++) {
            ItemStack currentItems = inventory.getItem(slotIndex);
            if(currentItems != null && currentItems.getType() == seedType) {
                seedIndexLocation = slotIndex;
                break;
            }
        }

        if(seedIndexLocation != -1) {
            ItemStack seedItemStack = inventory.getItem(seedIndexLocation);

            if(seedItemStack == null) {
                return;
            }

            seedItemStack.setAmount(seedItemStack.getAmount()-1);
        }
    }

    /**
     * Repeating variant used for saplings dropped by decaying leaves. Unlike the timed variant, it
     * does not require a single-item stack or the group's replantPlayerSaplingDrops flag.
     */
    private void replantSapling(Player player, Item item) {

        XMaterial xMaterial = XMaterial.matchXMaterial(item.getItemStack());

        if (!ForestPlantManager.getSaplingList().contains(xMaterial)) {
            return;
        }

        ForestPlantGroup group = plugin.getForestPlantManager().getBestGroupData(player);

        if (group == null) {
            return;
        }

        if(!group.isCanUse()) {
            return;
        }

        if(group.getDisabledSaplingWorlds().contains( player.getWorld().getName())) {
            return;
        }

        if (!group.getSupportSaplings().contains(xMaterial)) {
            return;
        }

        // Counts task runs; the task cancels itself when the count reaches
        // liveSaplingDropCheckTime, so that setting caps how many runs try to place the sapling.
        AtomicInteger atomicInteger = new AtomicInteger(0);
        long secondsToCheck = plugin.getConfig().getLong("liveSaplingDropCheckTime");

        new ForestTask(40, 20) {
            @Override
            public void run() {

                int currentTime = atomicInteger.incrementAndGet();
                if (currentTime == secondsToCheck) {
                    cancel();
                    return;
                }

                // An item still falling or resting on another entity is skipped for this run and
                // checked again on the next one.
                if (!item.isOnGround()) {
                    return;
                }

                // Snaps the item's position to the block it lies in, giving the block corner used
                // for placement and particles.
                Location location = item.getLocation().getBlock().getLocation().clone();

                XMaterial material = XMaterial.matchXMaterial(location.getBlock().getType());
                if (material != XMaterial.AIR) {
                    return;
                }

                Block placed = location.getBlock();
                // The state is captured while the block is still air, so the BlockPlaceEvent
                // reports the block as it was before placing.
                BlockState state = placed.getState();

                Block against = location.getBlock().getRelative(BlockFace.DOWN);

                //Do not replant the sapling if it is not placed on the given blocks
                if (!ForestPlantManager.getSaplingReadyGrounds().contains(XMaterial.matchXMaterial(against.getType()))) {
                    return;
                }

                // The world is changed inside a main-thread task, and the repeating task is
                // cancelled from inside it once placement succeeds or is vetoed.
                Bukkit.getScheduler().runTask(ForestPlant.getInstance(), () -> {

                    // The sapling is placed before the event is fired so that listeners see the
                    // real block. Both veto paths below put the air back.
                    placed.setType(item.getItemStack().getType());

                    if (!group.isBypassSaplingPermissions()) {
                        BlockPlaceEvent blockPlaceEvent = new BlockPlaceEvent(placed,
                                state, against, item.getItemStack().clone(), player, true, EquipmentSlot.HAND);
                        Bukkit.getPluginManager().callEvent(blockPlaceEvent);
                        if (blockPlaceEvent.isCancelled()) {
                            placed.setType(Material.AIR);
                            cancel();
                            return;
                        }
                        if (!blockPlaceEvent.canBuild()) {
                            placed.setType(Material.AIR);
                            cancel();
                            return;
                        }
                    }

                    if (ForestPlant.getInstance().isOfflineGrowthEnabled()) {
                        OfflineGrowthAPI.addPlant(placed.getLocation());
                    }

                    item.remove();

                    spawnParticle(location);

                    cancel();
                });
            }
        };
    }

    /**
     * Replants one sapling dropped by a player after lengthInSeconds. It is a single check, with
     * no retry if the item has not landed yet.
     */
    private void replantSapling(Player player, Item item, long lengthInSeconds) {

        // Stacks of two or more are never replanted, so dropping a whole stack keeps it as an
        // item.
        if (item.getItemStack().getAmount() > 1) {
            return;
        }

        XMaterial xMaterial = XMaterial.matchXMaterial(item.getItemStack());

        if(!ForestPlantManager.getSaplingList().contains(xMaterial)) {
            return;
        }

        ForestPlantGroup group = plugin.getForestPlantManager().getBestGroupData(player);
        if (group == null) {
            return;
        }

        if(!group.isCanUse()) {
            return;
        }

        if(!group.isReplantPlayerSaplingDrops()) {
            return;
        }

        if(group.getDisabledSaplingWorlds().contains( player.getWorld().getName())) {
            return;
        }

        if(!group.getSupportSaplings().contains(xMaterial)) {
            return;
        }

        //get seconds to replant and make calculation around it
        Bukkit.getScheduler().runTaskLater(plugin, () -> {
            if (!item.isOnGround()) {
                return;
            }

            Location location = item.getLocation().getBlock().getLocation().clone();

            // The sapling only goes into an empty block; if the item rests inside any non-air
            // block, the attempt ends.
            XMaterial material = XMaterial.matchXMaterial(location.getBlock().getType());
            if (material != XMaterial.AIR) {
                return;
            }

            Block placed = location.getBlock();
            BlockState state = placed.getState();

            Block against = location.getBlock().getRelative(BlockFace.DOWN);

            //Do not replant the sapling if it is not placed on the given blocks
            if(!ForestPlantManager.getSaplingReadyGrounds().contains(XMaterial.matchXMaterial(against.getType()))) {
                return;
            }

            // As in the repeating variant, the sapling is placed first and removed again if the
            // synthetic event is cancelled or building is denied.
            placed.setType(item.getItemStack().getType());

            if (!group.isBypassSaplingPermissions()) {
                BlockPlaceEvent blockPlaceEvent = new BlockPlaceEvent(placed,
                        state, against, item.getItemStack().clone(), player, true, EquipmentSlot.HAND);
                Bukkit.getPluginManager().callEvent(blockPlaceEvent);
                if (blockPlaceEvent.isCancelled()) {
                    placed.setType(Material.AIR);
                    return;
                }
                if (!blockPlaceEvent.canBuild()) {
                    placed.setType(Material.AIR);
                    return;
                }
            }

            if(ForestPlant.getInstance().isOfflineGrowthEnabled()) {
                OfflineGrowthAPI.addPlant(placed.getLocation());
            }

            // The item entity is removed only after placement stands, so a vetoed replant leaves
            // the sapling on the ground.
            item.remove();

            spawnParticle(location);

        }, 20L * lengthInSeconds);
    }

    /**
     * Runs 10 ticks after the break. It places the crop block again only if the block below is not
     * air and is still the type recorded at break time, for example farmland under wheat.
     */
    private void replantCrop(Location location, XMaterial cropBlockType, Material material) {
        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            XMaterial toSet = cropBlockType;

            //chorus plants are replanted as chorus flowers
            if(toSet.name().equalsIgnoreCase(XMaterial.CHORUS_PLANT.name())) {
                toSet = XMaterial.CHORUS_FLOWER;
            }

            if(toSet.parseMaterial() == null) {
                return;
            }

            // A missing support means nothing to plant on, so the crop is not restored.
            if(location.getBlock().getRelative(BlockFace.DOWN).getType() ==  XMaterial.AIR.parseMaterial()) {
                return;
            }

            if(location.getBlock().getRelative(BlockFace.DOWN).getType() != material) {
                return;
            }

            location.getBlock().setType(toSet.parseMaterial());

            if(ForestPlant.getInstance().isOfflineGrowthEnabled()) {
                OfflineGrowthAPI.addPlant(location.getBlock().getLocation());
            }

            spawnParticle(location);

        }, 10L);
    }

    //same as replantCrop but for those that require blockface
    private void replantCrop(Location location, XMaterial cropBlockType, Material material, BlockFace face) {
        Bukkit.getScheduler().runTaskLater(plugin, () -> {

            XMaterial toSet = cropBlockType;

            //chorus plants are replanted as chorus flowers
            if(toSet.name().equalsIgnoreCase(XMaterial.CHORUS_PLANT.name())) {
                toSet = XMaterial.CHORUS_FLOWER;
            }

            if(toSet.parseMaterial() == null) {
                return;
            }

            if(location.getBlock().getRelative(face).getType() ==  XMaterial.AIR.parseMaterial()) {
                return;
            }

            if(location.getBlock().getRelative(face).getType() != material) {
                return;
            }

            location.getBlock().setType(toSet.parseMaterial());

            // Cocoa needs its facing set after placement. The block state is rewritten as a small
            // cocoa plant facing the support, and update() commits it to the world.
            if(toSet == XMaterial.COCOA) {
                BlockState blockState = location.getBlock().getState();

                CocoaPlant cocoaPlant = new CocoaPlant(CocoaPlant.CocoaPlantSize.SMALL, face);
                blockState.setData(cocoaPlant);
                blockState.update();
            }

            if(ForestPlant.getInstance().isOfflineGrowthEnabled()) {
                OfflineGrowthAPI.addPlant(location.getBlock().getLocation());
            }

            spawnParticle(location);

        }, 10L);
    }

    /**
     * Draws a single horizontal layer of particles over the block's top-down footprint, inset by
     * 0.1 on each side. Grid points lie 0.2 apart, giving about five per axis.
     */
    private void spawnParticle(Location location) {
        Location corner1 = location.clone().add(0.1, 0, 0.1);
        Location corner2 = location.clone().add(0.9, 0, 0.9);
        double rate = 0.2;

        ParticleDisplay particleDisplay = new ParticleDisplay();
        // The display is anchored at corner1, and each spawn below passes its offset from that
        // corner.
        particleDisplay.withParticle(XParticle.HAPPY_VILLAGER);

        //just in case people load in the wrong direction
        particleDisplay.withLocation(corner1);

        double maxX = Math.max(corner1.getX(), corner2.getX());
        double minX = Math.min(corner1.getX(), corner2.getX());

        double maxY = Math.max(corner1.getY(), corner2.getY());
        double minY = Math.min(corner1.getY(), corner2.getY());

        double maxZ = Math.max(corner1.getZ(), corner2.getZ());
        double minZ = Math.min(corner1.getZ(), corner2.getZ());


        for (double x = minX; x <= maxX; x+= rate) {
            for (double y = minY; y <= maxY; y+= rate) {
                for (double z = minZ; z<= maxZ; z+= rate) {
                    // Each grid point gets a particle with a 33 chance in Utils.percentageChance,
                    // which thins the grid into a scattered burst.
                    if(Utils.percentageChance(33))
                        particleDisplay.spawn(x-minX, y-minY, z-minZ);
                }
            }
        }
    }
}
