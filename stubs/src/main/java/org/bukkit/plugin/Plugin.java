// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a plug-in.
package org.bukkit.plugin;

import java.io.InputStream;
import java.util.logging.Logger;

public interface Plugin {

    PluginDescriptionFile getDescription();

    InputStream getResource(String filename);

    Logger getLogger();

    boolean isEnabled();
}
