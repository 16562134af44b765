package cz.brirono.forestplant.example;

import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.file.Files;
import java.util.List;

import org.bukkit.Material;
import org.bukkit.block.data.Ageable;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

import stub.StubBlock;
import stub.StubPlayer;
import stub.StubServer;
import stub.StubWorld;

/**
 * Does a server's part for the built plug-in jar on the stand-in server, then uses each feature once on a
 * tiny world and prints what the plug-in answered and what the world shows.
 * Usage: ForestPlantExample path/to/ForestPlant.jar
 */
public class ForestPlantExample {

    public static void main(String[] args) throws Exception {
        File serverFolder = Files.createTempDirectory("forestplant-server").toFile();
        StubServer server = new StubServer(serverFolder);
        StubWorld world = server.createWorld("world");

        // The loader's parent is this class's loader, so classes the jar asks for are looked up
        // there first and the plug-in shares the Bukkit and stub classes with this example.
        URLClassLoader loader = new URLClassLoader(new URL[]{new File(args[0]).toURI().toURL()}, ForestPlantExample.class.getClassLoader());
        JavaPlugin plugin = server.loadPlugin(loader);
        System.out.println("Enabled " + plugin.getDescription().getName() + " " + plugin.getDescription().getVersion() + ": " + plugin.isEnabled());
        File dataFolder = plugin.getDataFolder();
        // list() gives null when the data folder was not created, and List.of then throws, so the
        // plug-in must have made its folder while loading.
        System.out.println("Data folder " + dataFolder.getName() + " holds " + List.of(dataFolder.list()));
        System.out.println("Command /fplant runs " + server.getPluginCommand("fplant").getName() + " of " + server.getPluginCommand("fplant").getPlugin().getDescription().getName());

        // The toggle and a reload
        world.getBlockAt(5, 64, 5).setType(Material.DIRT);
        // Alex stands on the dirt at 5,64,5, so the sapling he drops later is looked for at
        // 5,65,5.
        StubPlayer alex = world.addPlayer("Alex", 5, 65, 5);
        server.dispatchCommand(alex, "fplant");
        // Two toggles bring Alex back to the state he started in.
        server.dispatchCommand(alex, "fplant");
        System.out.println("Alex toggled twice and got " + alex.getMessages());
        // The admin lets leaves always drop a sapling, then reloads from the console
        File config = new File(dataFolder, "config.yml");
        // Only a whole-number value after the key is replaced; the reload below then reads 100, so
        // every decay drops a sapling.
        Files.writeString(config.toPath(), Files.readString(config.toPath()).replaceAll("liveSaplingDropChance: \\d+", "liveSaplingDropChance: 100"));
        server.dispatchCommand(server.getConsoleSender(), "forestplant reload");
        System.out.println("Console reloaded and got " + server.getConsoleSender().getMessages());

        // A harvest of ripe wheat
        world.getBlockAt(0, 64, 0).setType(Material.FARMLAND);
        StubBlock wheat = world.getBlockAt(0, 65, 0);
        wheat.setType(Material.WHEAT);
        // Setting the maximum age keeps the harvest valid for groups that replant fully grown
        // crops only.
        wheat.setAge(((Ageable) wheat.getBlockData()).getMaximumAge());
        alex.getInventory().setItem(1, new ItemStack(Material.WHEAT_SEEDS, 5));
        System.out.println("Before harvest: " + wheat + ", seeds " + alex.getInventory().getItem(1).getAmount());
        alex.breakBlock(wheat);
        System.out.println("Harvested: " + wheat);
        // Ten ticks is the delay the listener waits after a break before it replants a crop.
        server.tick(10);
        System.out.println("10 ticks later: " + wheat + ", seeds " + alex.getInventory().getItem(1).getAmount() + ", particles " + world.getParticles().size());

        // A dropped sapling
        alex.dropItem(new ItemStack(Material.OAK_SAPLING));
        // A second is 20 ticks, the same factor the listener applies to playerSaplingDropDelay.
        server.tick(20 * plugin.getConfig().getInt("playerSaplingDropDelay"));
        System.out.println("Alex dropped an oak sapling, " + plugin.getConfig().getInt("playerSaplingDropDelay") + " s later: " + world.getBlockAt(5, 65, 5));

        // Leaves that decay above dirt, near Alex
        world.getBlockAt(7, 64, 7).setType(Material.DIRT);
        StubBlock leaves = world.getBlockAt(7, 68, 7);
        leaves.setType(Material.BIRCH_LEAVES);
        world.decayLeaves(leaves);
        // These 60 ticks are the 3 seconds named in the printed line.
        server.tick(60);
        System.out.println("Birch leaves decayed at 7,68,7, 3 s later: " + world.getBlockAt(7, 65, 7));
        // A server's stop ends the JVM, and with it the thread that bStats started
        System.exit(0);
    }
}
