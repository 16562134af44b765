// Stand-in for a Minecraft server's player (not rebuilt): a command sender that stands in a world, with an
// inventory, who breaks blocks and drops items as the server would let them.
package stub;

import java.util.HashSet;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.entity.Item;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;

public class StubPlayer extends StubSender implements Player {

    private final Location location;
    private final ItemStack[] slots = new ItemStack[36];
    private final PlayerInventory inventory = new PlayerInventory() {

        @Override
        public int getSize() {
            return slots.length;
        }

        /**
         * A stack used up to 0 is gone, as on a server.
         */
        @Override
        public ItemStack getItem(int index) {
            return slots[index] == null || slots[index].getAmount() <= 0 ? null : slots[index];
        }

        @Override
        public void setItem(int index, ItemStack item) {
            slots[index] = item;
        }

        @Override
        public ItemStack getItemInMainHand() {
            // Always slot 0; a server uses the selected hotbar slot.
            return getItem(0) == null ? new ItemStack(Material.AIR) : getItem(0);
        }

        @Override
        public boolean contains(Material material) {
            for (int i = 0; i < slots.length; i++) {
                if (getItem(i) != null && getItem(i).getType() == material) {
                    return true;
                }
            }
            return false;
        }
    };

    StubPlayer(String name, Location location) {
        super(name, new HashSet<>());
        this.location = location;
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
    public PlayerInventory getInventory() {
        return inventory;
    }

    /**
     * BlockBreakEvent first, then the block goes unless a listener cancelled it.
     */
    public BlockBreakEvent breakBlock(Block block) {
        BlockBreakEvent event = new BlockBreakEvent(block, this);
        Bukkit.getPluginManager().callEvent(event);
        if (!event.isCancelled()) {
            // Nothing drops here; on a server a broken block also drops its items unless
            // setDropItems(false).
            block.setType(Material.AIR);
        }
        return event;
    }

    /**
     * The stack lands where the player stands; PlayerDropItemEvent is called and a cancelled drop is taken back.
     */
    public Item dropItem(ItemStack itemStack) {
        StubItem item = ((StubWorld) getWorld()).addItem(getLocation(), itemStack);
        PlayerDropItemEvent event = new PlayerDropItemEvent(this, item);
        Bukkit.getPluginManager().callEvent(event);
        if (event.isCancelled()) {
            item.remove();
        }
        return item;
    }
}
