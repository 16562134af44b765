package cz.brirono.forestplant;

import es.yellowzaki.offlinegrowth.api.OfflineGrowthAPI;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.stream.Collectors;

import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.io.TempDir;

import stub.StubPlayer;
import stub.StubServer;
import stub.StubWorld;

/**
 * A stand-in server in a temporary folder with a world "world" and a player standing at 0,65,0; start() loads the
 * plug-in from its plugin.yml as the server would.
 */
abstract class ServerTest {

    /**
     * JUnit gives each test a new empty folder, so files written by one test never reach the next.
     */
    @TempDir
    File serverFolder;
    StubServer server;
    StubWorld world;
    StubPlayer player;
    ForestPlant plugin;

    @BeforeEach
    void createServer() {
        server = new StubServer(serverFolder);
        world = server.createWorld("world");
        player = world.addPlayer("Steve", 0, 65, 0);
    }

    /**
     * Writes config.yml as a server admin would (null: none, the plug-in writes its own), then starts the plug-in, on
     * a fresh server when it was started before in this test.
     */
    void start(String config) throws Exception {
        // A second start builds a new server, world and player, and the fields point to those from
        // then on.
        if (plugin != null) {
            createServer();
        }
        // The folder must exist before config.yml is written; null removes a config.yml left by an
        // earlier start in this test.
        Files.createDirectories(dataFile("").toPath());
        if (config == null) {
            Files.deleteIfExists(dataFile("config.yml").toPath());
        } else {
            Files.writeString(dataFile("config.yml").toPath(), config);
        }
        plugin = (ForestPlant) server.loadPlugin(getClass().getClassLoader());
    }

    File dataFile(String name) {
        return new File(serverFolder, "plugins/ForestPlant/" + name);
    }

    /**
     * A config.yml whose default group has these lines; its other keys come from the bundled config.yml.
     */
    static String defaultGroup(String... lines) {
        // For ("canUse: true") it gives "groups:\n  default:\n    canUse: true\n".
        return "groups:\n  default:\n" + Arrays.stream(lines).map(line -> "    " + line + "\n").collect(Collectors.joining());
    }

    void enableOfflineGrowth() {
        // The stub's plant list is static, so plants left by earlier tests are cleared first.
        OfflineGrowthAPI.getPlants().clear();
        // An empty plug-in named OfflineGrowth.
        server.enablePlugin(new JavaPlugin() {
        }, new PluginDescriptionFile("OfflineGrowth", "1.0", null), getClass().getClassLoader());
    }
}
