/*
 * Breaks crops as the test player and advances server ticks to see when the plug-in replants them.
 * A broken crop stays air for nine ticks and is back on the tenth, and one seed leaves the
 * inventory at the break. Group settings in config.yml decide each case. Replanting also needs the
 * ground to be unchanged, a seed in the inventory, the bottom block of a tall crop and, for cocoa,
 * a jungle log beside it. Tests that call enableOfflineGrowth also expect the new plant's location
 * to be handed to its API.
 */
package cz.brirono.forestplant;

import es.yellowzaki.offlinegrowth.api.OfflineGrowthAPI;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.BlockFace;
import org.bukkit.block.data.Ageable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.material.CocoaPlant;
import org.junit.jupiter.api.Test;

import stub.StubBlock;

import static org.junit.jupiter.api.Assertions.*;

class CropReplantTest extends ServerTest {

    /**
     * A crop at 0,65,0 on this ground, at this age, with the seed (if any) in slot 1 and the tool in the main hand.
     */
    StubBlock plant(Material crop, Material ground, int age, Material seed, Material tool) {
        // The ground is set first because replanting checks that the block below is still the
        // same; see replantWaitsForTheSameGround.
        world.getBlockAt(0, 64, 0).setType(ground);
        StubBlock block = world.getBlockAt(0, 65, 0);
        block.setType(crop);
        block.setAge(age);
        // A null tool or seed clears the slot, so a null seed leaves no seed anywhere in a fresh
        // player's inventory.
        player.getInventory().setItem(0, tool == null ? null : new ItemStack(tool));
        player.getInventory().setItem(1, seed == null ? null : new ItemStack(seed, 3));
        return block;
    }

    @Test
    void ripeWheatIsReplantedTenTicksLater() throws Exception {
        enableOfflineGrowth();
        start(null);
        StubBlock wheat = plant(Material.WHEAT, Material.FARMLAND, 7, Material.WHEAT_SEEDS, null);

        player.breakBlock(wheat);
        // The seed is taken at the break, so 3 becomes 2 before the crop is back.
        assertEquals(2, player.getInventory().getItem(1).getAmount());
        server.tick(9);
        assertEquals(Material.AIR, wheat.getType());
        // The tenth tick replants the wheat at age 0, with particles.
        server.tick(1);
        assertEquals(Material.WHEAT, wheat.getType());
        assertEquals(0, ((Ageable) wheat.getBlockData()).getAge());
        assertFalse(world.getParticles().isEmpty());
        assertEquals(List.of(wheat.getLocation()), OfflineGrowthAPI.getPlants());
    }

    boolean replanted(String config, int age, Material seed, Material tool) throws Exception {
        // After the first call, start() builds a fresh server, so the cases below share no world
        // or player state.
        start(config);
        StubBlock wheat = plant(Material.WHEAT, Material.FARMLAND, age, seed, tool);
        player.breakBlock(wheat);
        server.tick(10);
        return wheat.getType() == Material.WHEAT;
    }

    @Test
    void groupRulesDecideTheReplant() throws Exception {
        // The cases, in order: canUse is off; the world is disabled; age 6 of 7 is refused with
        // the bundled settings but replanted once fullyGrownCropsOnly is false; a wrong tool, then
        // the allowed one; wheat missing from crops; an unknown name before WHEAT, which still
        // allows it; no seed at all.
        assertFalse(replanted(defaultGroup("canUse: false"), 7, Material.WHEAT_SEEDS, null));
        assertFalse(replanted(defaultGroup("disabledCropsWorld: [world]"), 7, Material.WHEAT_SEEDS, null));
        assertFalse(replanted(null, 6, Material.WHEAT_SEEDS, null));
        assertTrue(replanted(defaultGroup("fullyGrownCropsOnly: false"), 6, Material.WHEAT_SEEDS, null));
        assertFalse(replanted(defaultGroup("allowedCropsTools: [DIAMOND_HOE]"), 7, Material.WHEAT_SEEDS, Material.IRON_HOE));
        assertTrue(replanted(defaultGroup("allowedCropsTools: [DIAMOND_HOE]"), 7, Material.WHEAT_SEEDS, Material.DIAMOND_HOE));
        assertFalse(replanted(defaultGroup("crops: [CARROTS]"), 7, Material.WHEAT_SEEDS, null));
        assertTrue(replanted(defaultGroup("crops: [NOT_A_CROP, WHEAT]"), 7, Material.WHEAT_SEEDS, null));
        assertFalse(replanted(null, 7, null, null));
    }

    @Test
    void playerWhoTurnedItOffGetsNoReplant() throws Exception {
        start(null);
        // The toggle comes before planting and turns replanting off for this player, so the crop
        // stays broken and no seed is taken.
        server.dispatchCommand(player, "fplant");
        StubBlock wheat = plant(Material.WHEAT, Material.FARMLAND, 7, Material.WHEAT_SEEDS, null);

        player.breakBlock(wheat);
        server.tick(10);
        assertEquals(Material.AIR, wheat.getType());
        assertEquals(3, player.getInventory().getItem(1).getAmount());
    }

    @Test
    void replantWaitsForTheSameGround() throws Exception {
        start(null);
        StubBlock wheat = plant(Material.WHEAT, Material.FARMLAND, 7, Material.WHEAT_SEEDS, null);

        player.breakBlock(wheat);
        // Turning the farmland into dirt within the ten ticks stops the replant.
        world.getBlockAt(0, 64, 0).setType(Material.DIRT);
        server.tick(10);
        assertEquals(Material.AIR, wheat.getType());
    }

    @Test
    void tallCropIsReplantedFromItsBottomBlockOnly() throws Exception {
        start(null);
        // Sugar cane grows on sand and is its own seed. The top cane, which has cane below it, is
        // not replanted and costs nothing; the bottom one is replanted for one cane.
        StubBlock bottom = plant(Material.SUGAR_CANE, Material.SAND, 0, Material.SUGAR_CANE, null);
        StubBlock top = bottom.getRelative(BlockFace.UP);
        top.setType(Material.SUGAR_CANE);

        player.breakBlock(top);
        server.tick(10);
        assertEquals(Material.AIR, top.getType());
        assertEquals(3, player.getInventory().getItem(1).getAmount());

        player.breakBlock(bottom);
        server.tick(10);
        assertEquals(Material.SUGAR_CANE, bottom.getType());
        assertEquals(2, player.getInventory().getItem(1).getAmount());
    }

    @Test
    void cocoaIsReplantedFacingItsJungleLog() throws Exception {
        start(null);
        // Age 2 is a ripe cocoa pod. With air around it there is no log to face, so nothing is
        // replanted and the beans stay.
        StubBlock cocoa = plant(Material.COCOA, Material.AIR, 2, Material.COCOA_BEANS, null);

        player.breakBlock(cocoa);
        server.tick(10);
        assertEquals(Material.AIR, cocoa.getType());
        assertEquals(3, player.getInventory().getItem(1).getAmount());

        // The break left air, so the pod is set again before it is broken next to a log.
        cocoa.getRelative(BlockFace.WEST).setType(Material.JUNGLE_LOG);
        cocoa.setType(Material.COCOA);
        cocoa.setAge(2);
        player.breakBlock(cocoa);
        server.tick(10);
        assertEquals(Material.COCOA, cocoa.getType());
        assertEquals(BlockFace.WEST, ((CocoaPlant) cocoa.getState().getData()).getFacing());
        assertEquals(2, player.getInventory().getItem(1).getAmount());
    }
}
