// Stand-in for the OfflineGrowth plug-in's API: keeps the locations of the plants handed to it.
package es.yellowzaki.offlinegrowth.api;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Location;

public class OfflineGrowthAPI {

    private static final List<Location> plants = new ArrayList<>();

    public static void addPlant(Location location) {
        plants.add(location);
    }

    public static List<Location> getPlants() {
        return plants;
    }
}
