// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): builds plain values from YAML.
package org.bukkit.configuration.file;

import org.yaml.snakeyaml.constructor.SafeConstructor;

/**
 * Revives no serialized objects, unlike Bukkit's, which builds ConfigurationSerializable ones.
 */
public class YamlConstructor extends SafeConstructor {
}
