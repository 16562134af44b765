// Stand-in for a Minecraft server's block (not rebuilt): its type, growth age (0 when set anew) and legacy data.
package stub;

import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.block.Block;
import org.bukkit.block.BlockFace;
import org.bukkit.block.BlockState;
import org.bukkit.block.data.Ageable;
import org.bukkit.block.data.BlockData;
import org.bukkit.material.MaterialData;

public class StubBlock implements Block {

    private final StubWorld world;
    private final int x;
    private final int y;
    private final int z;
    private Material type = Material.AIR;
    private int age;
    private MaterialData data;

    StubBlock(StubWorld world, int x, int y, int z) {
        this.world = world;
        this.x = x;
        this.y = y;
        this.z = z;
    }

    @Override
    public World getWorld() {
        return world;
    }

    @Override
    public Location getLocation() {
        return new Location(world, x, y, z);
    }

    @Override
    public Material getType() {
        return type;
    }

    @Override
    public void setType(Material type) {
        this.type = type;
        this.age = 0;
        this.data = null;
    }

    public void setAge(int age) {
        // Ages above the material's maximum are cut down to it; Bukkit's Ageable.setAge rejects an
        // age out of range instead.
        this.age = Math.min(age, type.getMaxAge());
    }

    /**
     * A snapshot: Ageable for the materials that grow in ages.
     */
    @Override
    public BlockData getBlockData() {
        return type.getMaxAge() > 0 ? new AgeableData(type, age, type.getMaxAge()) : new PlainData(type);
    }

    @Override
    public BlockState getState() {
        return new State();
    }

    @Override
    public StubBlock getRelative(BlockFace face) {
        return world.getBlockAt(x + face.getModX(), y + face.getModY(), z + face.getModZ());
    }

    @Override
    public String toString() {
        return type + (type.getMaxAge() > 0 ? " age " + age : "") + " at " + x + "," + y + "," + z;
    }

    private record PlainData(Material getMaterial) implements BlockData {
    }

    private record AgeableData(Material getMaterial, int getAge, int getMaximumAge) implements Ageable {
    }

    private class State implements BlockState {

        private final Material stateType = type;
        private MaterialData stateData = data;

        @Override
        public MaterialData getData() {
            return stateData;
        }

        @Override
        public void setData(MaterialData data) {
            this.stateData = data;
        }

        /**
         * Writes the data back; false, and nothing written, when the block's type has changed since the snapshot.
         */
        @Override
        public boolean update() {
            if (type != stateType) {
                return false;
            }
            data = stateData;
            return true;
        }
    }
}
