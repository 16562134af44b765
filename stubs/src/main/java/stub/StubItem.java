// Stand-in for a Minecraft server's dropped item (not rebuilt): it falls one block a tick until it rests on a block.
package stub;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.BlockFace;
import org.bukkit.entity.Item;
import org.bukkit.inventory.ItemStack;

public class StubItem implements Item {

    private final Location location;
    private final ItemStack itemStack;
    private boolean removed;

    StubItem(Location location, ItemStack itemStack) {
        this.location = location;
        this.itemStack = itemStack;
    }

    @Override
    public Location getLocation() {
        return location.clone();
    }

    @Override
    public World getWorld() {
        return location.getWorld();
    }

    @Override
    public ItemStack getItemStack() {
        return itemStack;
    }

    @Override
    public boolean isOnGround() {
        // Any non-air block under the item's block counts as ground; a server uses the entity's
        // own collision.
        return location.getBlock().getRelative(BlockFace.DOWN).getType() != Material.AIR;
    }

    @Override
    public void remove() {
        removed = true;
        ((StubWorld) getWorld()).removeEntity(this);
    }

    public boolean isValid() {
        return !removed;
    }

    void tick() {
        if (!isOnGround()) {
            location.add(0, -1, 0);
        }
    }
}
