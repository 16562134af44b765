/*
 * Executes the forestplant command. "reload" alone, or "reload" with any second word, is handed to
 * the controller. Only "msg" or "messages" as that second word limits the reload to messages.
 * Every other form, used by a player, toggles replanting for that player.
 */
package cz.brirono.forestplant.commands;

import cz.brirono.forestplant.ForestPlant;
import cz.brirono.forestplant.utils.console.ConsoleLogger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForestPlantCommand implements CommandExecutor {

    private ForestPlant plugin;

    public ForestPlantCommand() {
        this.plugin = ForestPlant.getInstance();
    }

    @Override
    public boolean onCommand(CommandSender commandSender, Command command, String label, String[] args) {
        if (args.length >= 1) {
            if (args.length == 1 && args[0].equalsIgnoreCase("reload")) {
                plugin.getForestPlantController().reload(commandSender, false);
                return true;
            }

            // Example: "/fplant reload foo" falls through to a full reload, not an error.
            if (args.length == 2 && args[0].equalsIgnoreCase("reload")) {
                if (args[1].equalsIgnoreCase("msg") || args[1].equalsIgnoreCase("messages")) {
                    plugin.getForestPlantController().reload(commandSender, true);
                } else {
                    plugin.getForestPlantController().reload(commandSender, false);
                }
                return true;
            }
        }

        // A console sender reaches this point only with an argument form that is not a reload. It
        // gets a log warning, and true is still returned so Bukkit shows no usage text.
        if (!(commandSender instanceof Player)) {
            ConsoleLogger.sendWarn("Only /fplant reload <msg|all> is allowed from console!");
            return true;
        }

        plugin.getForestPlantController().replantToggle((Player) commandSender);
        return true;
    }
}
