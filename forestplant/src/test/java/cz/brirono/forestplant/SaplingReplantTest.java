/*
 * Checks two ways a sapling reaches the ground. A sapling a player drops is placed where it lies
 * once the configured delay has passed. Leaves that decay near a player may drop a sapling, which
 * is placed where it lands. Protection listens to BlockPlaceEvent to show that the plug-in's
 * placement raises that event and gives way to a refusal unless the group bypasses permissions.
 * Each helper starts a fresh server through start() and returns the block type it finds on the
 * dirt.
 */
package cz.brirono.forestplant;

import es.yellowzaki.offlinegrowth.api.OfflineGrowthAPI;

import java.util.List;

import org.bukkit.Material;
import org.bukkit.entity.Item;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.Test;

import stub.StubBlock;
import stub.StubItem;

import static org.junit.jupiter.api.Assertions.*;

class SaplingReplantTest extends ServerTest {

    /**
     * A protection plug-in's listener that refuses every placement it is shown, by cancelling it or by denying the build.
     */
    public static class Protection implements Listener {

        /**
         * With true, the placement is cancelled and the build flag set; with false, it stays
         * uncancelled but the build is denied.
         */
        final boolean cancel;
        int refused;

        Protection(boolean cancel) {
            this.cancel = cancel;
        }

        @EventHandler
        public void onPlace(BlockPlaceEvent event) {
            // Counts the placements the plug-in asked about, so a test can tell whether a check
            // reached this listener.
            refused++;
            event.setCancelled(cancel);
            event.setBuild(cancel);
        }
    }

    @Test
    void singleDroppedSaplingIsPlacedAfterTheDelay() throws Exception {
        enableOfflineGrowth();
        start(null);
        world.getBlockAt(0, 64, 0).setType(Material.DIRT);

        StubItem item = (StubItem) player.dropItem(new ItemStack(Material.OAK_SAPLING));
        // The bundled playerSaplingDropDelay at 20 ticks a second gives 60 ticks, so tick 59 still
        // shows air.
        server.tick(59);
        assertEquals(Material.AIR, world.getBlockAt(0, 65, 0).getType());
        server.tick(1);
        assertEquals(Material.OAK_SAPLING, world.getBlockAt(0, 65, 0).getType());
        // Placing the sapling removes the dropped item.
        assertFalse(item.isValid());
        assertFalse(world.getParticles().isEmpty());
        assertEquals(List.of(world.getBlockAt(0, 65, 0).getLocation()), OfflineGrowthAPI.getPlants());
    }

    /**
     * Drops the stack over dirt with a protection listener on, and gives back what stands there 3 s later.
     */
    Material dropped(String config, ItemStack stack, Protection protection) throws Exception {
        start(config);
        server.getPluginManager().registerEvents(protection, plugin);
        world.getBlockAt(0, 64, 0).setType(Material.DIRT);
        Item item = player.dropItem(stack);
        server.tick(60);
        // The item is still in the world exactly when nothing was placed.
        assertEquals(world.getBlockAt(0, 65, 0).getType() == Material.AIR, world.getEntities().contains(item));
        return world.getBlockAt(0, 65, 0).getType();
    }

    @Test
    void groupRulesAndProtectionDecideTheDroppedSapling() throws Exception {
        // Denying the build alone, without cancelling, stops the placement.
        assertEquals(Material.AIR, dropped(null, new ItemStack(Material.OAK_SAPLING), new Protection(false)));
        Protection protection = new Protection(true);
        assertEquals(Material.AIR, dropped(null, new ItemStack(Material.OAK_SAPLING), protection));
        assertEquals(1, protection.refused);
        // With bypassSaplingsPermissions, the sapling is placed without asking the listener, so
        // the count stays 1.
        assertEquals(Material.BIRCH_SAPLING, dropped(defaultGroup("bypassSaplingsPermissions: true"), new ItemStack(Material.BIRCH_SAPLING), protection));
        assertEquals(1, protection.refused);
        // A stack of two, replantPlayerSaplingDrops false, a disabled world or a sapling missing
        // from the list each stop the sapling before any placement event, which is why the count
        // still reads 1 at the end.
        assertEquals(Material.AIR, dropped(defaultGroup("bypassSaplingsPermissions: true"), new ItemStack(Material.OAK_SAPLING, 2), protection));
        assertEquals(Material.AIR, dropped(defaultGroup("bypassSaplingsPermissions: true", "replantPlayerSaplingDrops: false"), new ItemStack(Material.OAK_SAPLING), protection));
        assertEquals(Material.AIR, dropped(defaultGroup("bypassSaplingsPermissions: true", "disabledSaplingsWorld: [world]"), new ItemStack(Material.OAK_SAPLING), protection));
        assertEquals(Material.AIR, dropped(defaultGroup("bypassSaplingsPermissions: true", "saplings: [BIRCH_SAPLING]"), new ItemStack(Material.OAK_SAPLING), protection));
        assertEquals(1, protection.refused);
    }

    /**
     * Leaves at 3,70,3 over dirt decay; gives back what stands on the dirt after that many ticks (the first check is
     * at tick 40 and places the sapling on the next one).
     */
    Material decayed(String config, Material leaves, int ticks) throws Exception {
        start(config);
        world.getBlockAt(3, 64, 3).setType(Material.DIRT);
        StubBlock block = world.getBlockAt(3, 70, 3);
        block.setType(leaves);
        // The sapling drops from leaves at height 70 and is placed where it lands on the dirt at
        // 65.
        world.decayLeaves(block);
        server.tick(ticks);
        return world.getBlockAt(3, 65, 3).getType();
    }

    @Test
    void decayingLeavesNearAPlayerDropASaplingThatIsPlacedWhenItLands() throws Exception {
        // A chance of 100 makes the drop certain; once placed, no item is left.
        assertEquals(Material.OAK_SAPLING, decayed("liveSaplingDropChance: 100\n" + defaultGroup("canUse: true"), Material.OAK_LEAVES, 41));
        assertTrue(world.getEntities().stream().noneMatch(entity -> entity instanceof Item));
    }

    @Test
    void mangroveLeavesGiveAPropaguleThatIsHandedToOfflineGrowth() throws Exception {
        enableOfflineGrowth();
        // Mangrove leaves give a propagule.
        assertEquals(Material.MANGROVE_PROPAGULE, decayed("liveSaplingDropChance: 100\n" + defaultGroup("canUse: true"), Material.MANGROVE_LEAVES, 41));
        assertEquals(List.of(world.getBlockAt(3, 65, 3).getLocation()), OfflineGrowthAPI.getPlants());
    }

    @Test
    void leavesGiveNoSaplingByChanceFarFromPlayersInDisabledWorldsOrLate() throws Exception {
        // A chance of 0 drops no item at all.
        assertEquals(Material.AIR, decayed("liveSaplingDropChance: 0\n" + defaultGroup("canUse: true"), Material.OAK_LEAVES, 40));
        assertTrue(world.getEntities().stream().noneMatch(entity -> entity instanceof Item));

        // The leaves are about 6.6 blocks from the player at 0,65,0, farther than a check distance
        // of 2, so nothing drops.
        assertEquals(Material.AIR, decayed("liveSaplingDropChance: 100\nliveSaplingCheckDistance: 2\n" + defaultGroup("canUse: true"), Material.OAK_LEAVES, 40));
        assertTrue(world.getEntities().stream().noneMatch(entity -> entity instanceof Item));

        assertEquals(Material.AIR, decayed("liveSaplingDropChance: 100\n" + defaultGroup("disabledSaplingsWorld: [world]"), Material.OAK_LEAVES, 41));

        // Each check, one a second from the second second, counts; the last one only stops the task
        assertEquals(Material.AIR, decayed("liveSaplingDropChance: 100\nliveSaplingDropCheckTime: 1\n" + defaultGroup("canUse: true"), Material.OAK_LEAVES, 200));
        // With liveSaplingDropCheckTime 1, one item still lies there after 200 ticks, dropped but
        // never placed.
        assertEquals(1, world.getEntities().stream().filter(entity -> entity instanceof Item).count());
    }
}
