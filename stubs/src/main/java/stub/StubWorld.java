// Stand-in for a Minecraft server's world (not rebuilt): blocks by position (air until set), players, dropped items
// that fall one block a tick until they rest on a block, and the particles spawned.
package stub;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import org.bukkit.Location;
import org.bukkit.Particle;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.event.block.LeavesDecayEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.Bukkit;
import org.bukkit.Material;

public class StubWorld implements World {

    private final String name;
    private final Map<List<Integer>, StubBlock> blocks = new HashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final List<Location> particles = new ArrayList<>();

    StubWorld(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public StubBlock getBlockAt(int x, int y, int z) {
        return blocks.computeIfAbsent(List.of(x, y, z), key -> new StubBlock(this, x, y, z));
    }

    /**
     * The entities in the box that reaches x, y and z from the location, that the filter takes.
     */
    @Override
    public Collection<Entity> getNearbyEntities(Location location, double x, double y, double z, Predicate<Entity> filter) {
        // Tests entity locations only; Bukkit tests each entity's bounding box.
        return entities.stream().filter(entity -> Math.abs(entity.getLocation().getX() - location.getX()) <= x
                && Math.abs(entity.getLocation().getY() - location.getY()) <= y
                && Math.abs(entity.getLocation().getZ() - location.getZ()) <= z
                && (filter == null || filter.test(entity))).toList();
    }

    @Override
    public Item dropItemNaturally(Location location, ItemStack item) {
        // Always the block's centre; Bukkit adds a random offset and motion.
        return addItem(location.clone().add(0.5, 0.5, 0.5), item);
    }

    @Override
    public <T> void spawnParticle(Particle particle, Location location, int count, double offsetX, double offsetY, double offsetZ, double extra, T data, boolean force) {
        // Only the location is kept; every other argument is ignored.
        particles.add(location.clone());
    }

    public List<Location> getParticles() {
        return particles;
    }

    public List<Entity> getEntities() {
        return entities;
    }

    public StubPlayer addPlayer(String name, double x, double y, double z) {
        StubPlayer player = new StubPlayer(name, new Location(this, x, y, z));
        entities.add(player);
        return player;
    }

    StubItem addItem(Location location, ItemStack item) {
        StubItem entity = new StubItem(location, item);
        entities.add(entity);
        return entity;
    }

    void removeEntity(Entity entity) {
        entities.remove(entity);
    }

    /**
     * Leaves decay as on a server: LeavesDecayEvent first, then the block goes unless a listener cancelled it.
     */
    public void decayLeaves(Block block) {
        LeavesDecayEvent event = new LeavesDecayEvent(block);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            block.setType(Material.AIR);
        }
    }

    void tick() {
        for (Entity entity : List.copyOf(entities)) {
            if (entity instanceof StubItem item) {
                item.tick();
            }
        }
    }
}
