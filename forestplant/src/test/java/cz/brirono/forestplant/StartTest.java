/*
 * Starts the plug-in once per test and checks what startup leaves behind: files in the data
 * folder, the registered command and the group data loaded. config.yml is read back with
 * YamlConfiguration to show which keys the plug-in added and which it kept as the admin wrote
 * them.
 */
package cz.brirono.forestplant;

import cz.brirono.forestplant.commands.ForestPlantCommand;
import cz.brirono.forestplant.groups.ForestPlantGroup;
import cz.brirono.forestplant.messages.MessagesConfig;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;

import java.nio.file.Files;

import org.bukkit.configuration.file.YamlConfiguration;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class StartTest extends ServerTest {

    @Test
    void startWritesFilesRegistersCommandAndLoadsDefaultGroup() throws Exception {
        start(null);

        assertTrue(plugin.isEnabled());
        assertTrue(dataFile("config.yml").isFile());
        assertTrue(dataFile("messages_en.yml").isFile());
        assertTrue(server.getPluginCommand("fplant").getExecutor() instanceof ForestPlantCommand);
        // Both names give the same PluginCommand object.
        assertSame(server.getPluginCommand("forestplant"), server.getPluginCommand("fplant"));
        // The player holds no group permission, so this is the bundled default group.
        ForestPlantGroup group = plugin.getForestPlantManager().getBestGroupData(player);
        assertTrue(group.isCanUse());
        assertTrue(group.getSupportedCrops().contains(XMaterial.WHEAT));
        assertTrue(group.getSupportSaplings().contains(XMaterial.MANGROVE_PROPAGULE));
        assertFalse(plugin.isOfflineGrowthEnabled());
        // bStats' Metrics writes its config beside the plug-in's folder
        assertTrue(serverFolder.toPath().resolve("plugins/bStats/config.yml").toFile().isFile());
    }

    @Test
    void unknownLangFallsBackToEn() throws Exception {
        // No messages file is bundled for xx, so none is written and the en messages are used.
        start("lang: xx\n" + defaultGroup("canUse: true"));

        assertFalse(dataFile("messages_xx.yml").exists());
        assertTrue(dataFile("messages_en.yml").isFile());
        assertEquals("\u00A7aReplanting is now enabled.", MessagesConfig.getMsg("enabled"));
    }

    @Test
    void configGetsMissingKeysAndKeepsGroupsAsWritten() throws Exception {
        start("enabledByDefault: false\n" + defaultGroup("canUse: false") + "  vip:\n    canUse: true\n");

        YamlConfiguration written = YamlConfiguration.loadConfiguration(dataFile("config.yml"));
        // Missing top-level keys are filled in from the bundled file, such as a chance of 30,
        // while the written enabledByDefault false is kept.
        assertEquals(30, written.getInt("liveSaplingDropChance"));
        assertFalse(written.getBoolean("enabledByDefault"));
        // The groups section is not filled in from the bundled one: only the two written groups
        // exist, and default gets no crops key.
        assertEquals(2, written.getConfigurationSection("groups").getKeys(false).size());
        assertFalse(written.contains("groups.default.crops"));
        assertTrue(written.getBoolean("groups.vip.canUse"));
        // The comments of the bundled file are also written to the saved config.yml.
        assertTrue(Files.readString(dataFile("config.yml").toPath()).contains("# Chance in percent"));
    }
}
