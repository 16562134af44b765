// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): writes configuration sections as YAML maps.
package org.bukkit.configuration.file;

import org.bukkit.configuration.ConfigurationSection;
import org.yaml.snakeyaml.representer.Representer;

public class YamlRepresenter extends Representer {

    public YamlRepresenter() {
        multiRepresenters.put(ConfigurationSection.class, data -> representData(((ConfigurationSection) data).getValues(false)));
    }
}
