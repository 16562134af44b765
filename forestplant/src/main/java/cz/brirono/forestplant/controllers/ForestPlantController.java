/*
 * Carries out the two player-facing actions. replantToggle resolves the player's best group
 * through the manager, refuses if there is none or it cannot be used, and then flips the player's
 * stored state. reload either refreshes only the messages or refreshes config, manager data and
 * messages in turn.
 */
package cz.brirono.forestplant.controllers;

import cz.brirono.forestplant.ForestPlant;
import cz.brirono.forestplant.groups.ForestPlantGroup;
import cz.brirono.forestplant.messages.MessagesConfig;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForestPlantController {

    private ForestPlant plugin;

    public ForestPlantController() {
        this.plugin = ForestPlant.getInstance();
    }

    public void replantToggle(Player player) {

        ForestPlantGroup playerGroup = plugin.getForestPlantManager().getBestGroupData(player);
        if (playerGroup == null) {
            player.sendMessage(MessagesConfig.getMsg("noPermissions"));
            return;
        }

        // A group built by ForestPlantGroup(Player) has canUse false, so a player whose merged
        // groups never grant use is refused here.
        if (!playerGroup.isCanUse()) {
            player.sendMessage(MessagesConfig.getMsg("noPermissions"));
            return;
        }

        // The set holds the players whose state differs from enabledByDefault, so each toggle flips membership.
        boolean enabledByDefault = plugin.getConfig().getBoolean("enabledByDefault");
        if (plugin.getForestPlantManager().playerStatus(player)) {
            //Turn on: remove player from disabled players, or add to enabled players
            if (enabledByDefault) plugin.getForestPlantManager().removePlayer(player);
            else plugin.getForestPlantManager().addPlayer(player);
            player.sendMessage(MessagesConfig.getMsg("enabled"));
        } else {
            //Turn off: add player to disabled players, or remove from enabled players
            if (enabledByDefault) plugin.getForestPlantManager().addPlayer(player);
            else plugin.getForestPlantManager().removePlayer(player);
            player.sendMessage(MessagesConfig.getMsg("disabled"));
        }
    }

    public void reload(CommandSender commandSender, boolean messageReload) {
        // Only players are checked for forestplant.reload; the console and other non-player
        // senders always pass.
        if (commandSender instanceof Player) {
            if (!commandSender.hasPermission("forestplant.reload")) {
                commandSender.sendMessage(MessagesConfig.getMsg("noPermissions"));
                return;
            }
        }

        // The messages-only path skips config.yml and manager data entirely.
        if (messageReload) {
            MessagesConfig.reloadConfig();
            commandSender.sendMessage(MessagesConfig.getMsg("reloadMessages"));
            return;
        }

        // Steps run in order: config file, then manager data, then messages. If one throws, the
        // steps before it stay applied and the sender gets reloadError instead of reload.
        try {
            plugin.loadConfig();
            plugin.getForestPlantManager().loadData();
            MessagesConfig.reloadConfig();
        } catch (Exception ex) {
            ex.printStackTrace();
            commandSender.sendMessage(MessagesConfig.getMsg("reloadError"));
            return;
        }

        commandSender.sendMessage(MessagesConfig.getMsg("reload"));
    }

}
