/*
 * Bukkit plugin entry point that wires the plugin together on enable. It first records itself as
 * the shared instance, then updates and loads config.yml, then sets up messages from the
 * configured language. After that it builds the manager and controller, registers the listener and
 * the forestplant command, and starts metrics. The command and controller reach the plugin only
 * through getInstance(). getConfig() and isOfflineGrowthEnabled() expose the shared state that the
 * rest of the plugin reads.
 */
package cz.brirono.forestplant;

import com.tchristofferson.configupdater.ConfigUpdater;

import cz.brirono.forestplant.commands.ForestPlantCommand;
import cz.brirono.forestplant.controllers.ForestPlantController;
import cz.brirono.forestplant.listeners.ForestPlantListener;
import cz.brirono.forestplant.managers.ForestPlantManager;
import cz.brirono.forestplant.messages.MessagesConfig;
import cz.brirono.forestplant.shaded.org.bstats.bukkit.Metrics;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class ForestPlant extends JavaPlugin {

    private static ForestPlant instance;

    private ForestPlantManager forestPlantManager;
    private ForestPlantController forestPlantController;

    private boolean offlineGrowthEnabled;

    @Override
    public void onEnable() {
        // Must come first: the ForestPlantCommand and ForestPlantController constructors call
        // getInstance(), so building them earlier would leave them holding null.
        instance = this;

        checkDependencies();

        loadConfig();

        // Initialize message Config (must be after loadConfig method!)
        MessagesConfig.setup(getConfig().getString("lang"));

        forestPlantManager = new ForestPlantManager();
        forestPlantController = new ForestPlantController();

        //Register events managers
        registerEvents(new ForestPlantListener());

        //Register commands
        getCommand("forestplant").setExecutor(new ForestPlantCommand());

        //Start bstats
        bStats();
    }

    @Override
    public void onDisable() {

    }

    private void checkDependencies() {
        // The flag is reset on each call, so it is true only when OfflineGrowth is both loaded and
        // currently enabled.
        offlineGrowthEnabled = false;
        if (getServer().getPluginManager().getPlugin("OfflineGrowth") != null &&
                getServer().getPluginManager().isPluginEnabled("OfflineGrowth")) {
            offlineGrowthEnabled = true;
        }
    }

    public void bStats() {
        int pluginId = 15754;
        new Metrics(this, pluginId);
    }

    /**
     * Metod pro zavedeni configu
     */
    public void loadConfig() {
        if (!getDataFolder().exists()) {
            //noinspection ResultOfMethodCallIgnored
            getDataFolder().mkdir();
        }
        // Bukkit's saveDefaultConfig copies the bundled config.yml only when the file is missing,
        // so an existing user file is kept.
        saveDefaultConfig();
        // Update config.yml missing values!
        File configFile = new File(this.getDataFolder() + "/config.yml");
        try {
            List<String> ignoredSections = new ArrayList<>();
            ignoredSections.add("groups");
            // ConfigUpdater adds keys from the bundled config.yml that the user file lacks.
            // "groups" is passed as ignored so user-defined group entries are left as written.
            ConfigUpdater.update(this, "config.yml", configFile, ignoredSections);
        } catch (IOException e) {
            // The failure is only printed, so enabling or reloading carries on with whatever file
            // is on disk.
            e.printStackTrace();
        }
        // Re-reads the file from disk so getConfig() reflects any keys the updater just added.
        // Without it, the in-memory config would still be the state from before the update.
        reloadConfig();
    }

    public void registerEvents(Listener... listeners) {
        if (listeners == null) {
            return;
        }

        if (listeners.length <= 0) {
            return;
        }

        // Null entries are skipped one by one, so a call such as registerEvents(a, null, b) still
        // registers a and b.
        for (Listener listener : listeners) {
            if (listener != null) {
                getServer().getPluginManager().registerEvents(listener, getInstance());
            }
        }
    }

    public ForestPlantManager getForestPlantManager() {
        return forestPlantManager;
    }

    public ForestPlantController getForestPlantController() {
        return forestPlantController;
    }

    public static ForestPlant getInstance() {
        return instance;
    }

    public boolean isOfflineGrowthEnabled() {
        return offlineGrowthEnabled;
    }
}
