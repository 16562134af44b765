package cz.brirono.forestplant.utils.version;

import org.bukkit.block.Block;
import org.bukkit.block.data.Ageable;

public class Version {

    /**
     * @return - true when the block's data has a growth age
     */
    public static boolean isCrop(Block block) {
        return block.getBlockData() instanceof Ageable;
    }

    /**
     * @return - true when that age is at its maximum
     */
    public static boolean isGrown(Block block) {
        // An age at or past the maximum counts as grown. A block without an age is never grown.
        return block.getBlockData() instanceof Ageable ageable && ageable.getAge() >= ageable.getMaximumAge();
    }
}
