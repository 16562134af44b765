// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): who sends a command.
package org.bukkit.command;

public interface CommandSender {

    String getName();

    void sendMessage(String message);

    boolean hasPermission(String permission);
}
