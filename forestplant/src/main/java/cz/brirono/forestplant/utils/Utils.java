package cz.brirono.forestplant.utils;

import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ThreadLocalRandom;

import org.bukkit.ChatColor;

import static cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial.*;

public class Utils {

    /**
     * Crops of ForestPlantManager's crop map that have no plain growth stages.
     */
    private static final List<XMaterial> specialCrops = List.of(BAMBOO, SUGAR_CANE, CACTUS, TORCHFLOWER, PITCHER_PLANT, TWISTING_VINES_PLANT, CHORUS_PLANT);

    /**
     * Turns '&' colour codes into colours.
     */
    public static String colorizer(String text) {
        return ChatColor.translateAlternateColorCodes('&', text);
    }

    /**
     * @param percent - chance in percent, 33 is one in three
     * @return - true with that chance
     */
    public static boolean percentageChance(double percent) {
        // nextDouble(100) lies in [0, 100), so 0 never passes, 100 always passes, and 33 passes
        // about one time in three.
        return ThreadLocalRandom.current().nextDouble(100) < percent;
    }

    public static boolean isSpecialCrop(XMaterial xMaterial) {
        // Matched against the list above. Crops outside it are treated as having plain growth
        // stages.
        return specialCrops.contains(xMaterial);
    }

    /**
     * @return - a new set, A ∩ B
     */
    public static <T> Set<T> getSetIntersection(Set<T> a, Set<T> b) {
        // Works on a copy, so neither argument is changed.
        Set<T> intersection = new HashSet<>(a);
        intersection.retainAll(b);
        return intersection;
    }
}
