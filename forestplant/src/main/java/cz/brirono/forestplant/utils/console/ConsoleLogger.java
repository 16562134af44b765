package cz.brirono.forestplant.utils.console;

import cz.brirono.forestplant.ForestPlant;

/**
 * Writes to the server log through the plug-in's logger.
 */
public class ConsoleLogger {

    public static void sendInfo(String message) {
        // The plug-in instance is looked up on every call rather than kept here.
        ForestPlant.getInstance().getLogger().info(message);
    }

    public static void sendWarn(String message) {
        ForestPlant.getInstance().getLogger().warning(message);
    }
}
