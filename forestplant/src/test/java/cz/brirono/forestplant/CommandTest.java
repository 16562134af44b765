/*
 * Sends /fplant and /forestplant to the plug-in's command as a player or as the console, then
 * checks the messages each sender got, the manager's status for the player and the group data
 * merged for them. Each test calls start() first, which writes config.yml and loads the plug-in.
 * Files rewritten after that are only read by a reload command. A player joins a group through a
 * forestplant.group.<name> permission, and getBestGroupData combines the default group with the
 * groups the player holds.
 */
package cz.brirono.forestplant;

import cz.brirono.forestplant.groups.ForestPlantGroup;
import cz.brirono.forestplant.messages.MessagesConfig;
import cz.brirono.forestplant.shaded.com.cryptomorin.xseries.XMaterial;

import java.nio.file.Files;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

import static org.junit.jupiter.api.Assertions.*;

class CommandTest extends ServerTest {

    @ParameterizedTest
    @ValueSource(booleans = {true, false})
    void eachToggleFlipsThePlayersState(boolean enabledByDefault) throws Exception {
        // enabledByDefault is written before the groups key so that it stays a top-level key. The
        // default group needs canUse true, or the toggle would answer noPermissions.
        start("enabledByDefault: " + enabledByDefault + "\n" + defaultGroup("canUse: true"));
        // playerStatus is true when replanting is off
        assertEquals(!enabledByDefault, plugin.getForestPlantManager().playerStatus(player));

        // Both command names reach the same executor, and each dispatch flips the status once, so
        // two dispatches return it to where it started.
        server.dispatchCommand(player, "fplant");
        assertEquals(enabledByDefault, plugin.getForestPlantManager().playerStatus(player));
        server.dispatchCommand(player, "forestplant");
        assertEquals(!enabledByDefault, plugin.getForestPlantManager().playerStatus(player));

        // With enabledByDefault true, the first toggle turns replanting off and answers
        // "disabled", and the second answers "enabled"; the list is compared in the order the
        // messages arrived.
        List<String> answers = enabledByDefault ? List.of("disabled", "enabled") : List.of("enabled", "disabled");
        assertEquals(answers.stream().map(MessagesConfig::getMsg).toList(), player.getMessages());
    }

    @Test
    void toggleNeedsAMergedGroupThatCanUseIt() throws Exception {
        // The player lacks forestplant.group.vip at first, so only the default group, which
        // forbids use, applies.
        start(defaultGroup("canUse: false") + "  vip:\n    canUse: true\n");

        server.dispatchCommand(player, "fplant");
        assertEquals(List.of(MessagesConfig.getMsg("noPermissions")), player.getMessages());
        // A refused toggle does not flip the status.
        assertFalse(plugin.getForestPlantManager().playerStatus(player));

        // With the permission, the merged group may use the command, so the same dispatch now
        // toggles and its answer is the second message.
        player.addPermission("forestplant.group.vip");
        server.dispatchCommand(player, "fplant");
        assertEquals(MessagesConfig.getMsg("disabled"), player.getMessages().get(1));
        assertTrue(plugin.getForestPlantManager().playerStatus(player));
    }

    @Test
    void groupsMergeFlagsListsAndWorlds() throws Exception {
        // The lists mix readable and unreadable names; the assertions below show what is kept:
        // only WHEAT of the crops and only OAK_SAPLING of the saplings.
        start(defaultGroup("fullyGrownCropsOnly: false", "crops: [WHEAT, none, CARROTS]", "saplings: [OAK_SAPLING, OAK_LOG, NOT_A_THING]",
                "allowedCropsTools: [DIAMOND_HOE]", "disabledCropsWorld: [a, b]", "disabledSaplingsWorld: [a]")
                + "  vip:\n    fullyGrownCropsOnly: true\n    crops: [BEETROOTS, STONE]\n    allowedCropsTools: [IRON_HOE, all, GOLDEN_HOE]\n"
                + "    disabledCropsWorld: [b, c]\n");

        ForestPlantGroup alone = plugin.getForestPlantManager().getBestGroupData(player);
        assertEquals(Set.of(XMaterial.WHEAT), alone.getSupportedCrops());
        assertEquals(Set.of(XMaterial.OAK_SAPLING), alone.getSupportSaplings());
        assertFalse(alone.isFullyGrownCropsOnly());
        assertTrue(alone.shallDoReplant(XMaterial.DIAMOND_HOE));
        assertFalse(alone.shallDoReplant(XMaterial.IRON_HOE));

        player.addPermission("forestplant.group.vip");
        ForestPlantGroup merged = plugin.getForestPlantManager().getBestGroupData(player);
        // Crops and tools from both groups are combined; vip adds BEETROOTS and IRON_HOE.
        assertEquals(Set.of(XMaterial.WHEAT, XMaterial.BEETROOTS), merged.getSupportedCrops());
        // vip's true wins over the default group's false.
        assertTrue(merged.isFullyGrownCropsOnly());
        assertEquals(Set.of(XMaterial.DIAMOND_HOE, XMaterial.IRON_HOE), merged.getAllowedCropsTools());
        // The merged group accepts STONE_HOE even though it is not in the tool set.
        assertTrue(merged.shallDoReplant(XMaterial.STONE_HOE));
        // Disabled worlds are intersected: {a, b} and {b, c} leave {b}, and vip lists no sapling
        // worlds, so nothing is left for saplings.
        assertEquals(Set.of("b"), merged.getDisabledCropsWorlds());
        assertEquals(Set.of(), merged.getDisabledSaplingWorlds());
        // The configured group is left as it was
        assertEquals(Set.of(XMaterial.WHEAT), plugin.getForestPlantManager().getBestGroupData(world.addPlayer("Alex", 0, 65, 0)).getSupportedCrops());
    }

    @Test
    void consoleMayOnlyReload() throws Exception {
        // With a null config, the plug-in writes its bundled config.yml.
        start(null);

        // The command reports success for the console but sends nothing; only reload has an effect
        // there.
        assertTrue(server.dispatchCommand(server.getConsoleSender(), "fplant"));
        assertEquals(List.of(), server.getConsoleSender().getMessages());
        // A word after reload, here "all", still runs the full reload.
        server.dispatchCommand(server.getConsoleSender(), "fplant reload all");
        assertEquals(List.of(MessagesConfig.getMsg("reload")), server.getConsoleSender().getMessages());
    }

    @Test
    void playerNeedsPermissionToReload() throws Exception {
        start(null);

        server.dispatchCommand(player, "fplant reload");
        assertEquals(List.of(MessagesConfig.getMsg("noPermissions")), player.getMessages());
        player.addPermission("forestplant.reload");
        // "msg" reloads only the messages and answers reloadMessages.
        server.dispatchCommand(player, "fplant reload msg");
        assertEquals(MessagesConfig.getMsg("reloadMessages"), player.getMessages().get(1));
    }

    @Test
    void reloadMsgTakesMessagesOnlyAndReloadTakesBoth() throws Exception {
        start(null);
        // ":nl:" becomes a line break, and "&" codes become "§" colour codes in getMsg but stay
        // raw in getMsgUncolorized.
        Files.writeString(dataFile("messages_en.yml").toPath(), "enabled: '&aOn:nl:&lnow'\n");
        // This config.yml is only read by the full reload below; the canUse checks before and
        // after it show that.
        Files.writeString(dataFile("config.yml").toPath(), defaultGroup("canUse: false"));

        server.dispatchCommand(server.getConsoleSender(), "fplant reload messages");
        assertEquals("\u00A7aOn\n\u00A7lnow", MessagesConfig.getMsg("enabled"));
        assertEquals("&aOn\n&lnow", MessagesConfig.getMsgUncolorized("enabled"));
        // A key missing from the file comes from the bundled one
        assertEquals("\u00A7cReplanting is now disabled.", MessagesConfig.getMsg("disabled"));
        assertTrue(plugin.getForestPlantManager().getBestGroupData(player).isCanUse());

        server.dispatchCommand(server.getConsoleSender(), "fplant reload");
        assertFalse(plugin.getForestPlantManager().getBestGroupData(player).isCanUse());
        assertEquals(MessagesConfig.getMsg("reload"), server.getConsoleSender().getMessages().get(1));
    }

    @Test
    void savedMessagesAreReadBackOnReload() throws Exception {
        start(null);
        // A value set in memory and saved to the file is read back by the msg reload, which
        // answers with the new text, colourised.
        MessagesConfig.get().set("reloadMessages", "&bDone");
        MessagesConfig.save();

        server.dispatchCommand(server.getConsoleSender(), "fplant reload msg");
        assertEquals(List.of("\u00A7bDone"), server.getConsoleSender().getMessages());
    }

    @Test
    void failedReloadAnswersReloadError() throws Exception {
        start(null);
        // A config.yml that holds only lang makes the reload fail, and the console gets
        // reloadError instead of reload.
        Files.writeString(dataFile("config.yml").toPath(), "lang: en\n");

        server.dispatchCommand(server.getConsoleSender(), "fplant reload");
        assertEquals(List.of(MessagesConfig.getMsg("reloadError")), server.getConsoleSender().getMessages());
    }
}
