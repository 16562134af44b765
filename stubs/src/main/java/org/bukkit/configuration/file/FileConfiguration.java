// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): a configuration kept in a file, with defaults.
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.MemorySection;

public abstract class FileConfiguration extends MemorySection {

    private ConfigurationSection defaults;

    public ConfigurationSection getDefaults() {
        return defaults;
    }

    public void setDefaults(ConfigurationSection defaults) {
        this.defaults = defaults;
    }

    public void addDefault(String path, Object value) {
        if (defaults == null) {
            defaults = new MemorySection();
        }
        defaults.set(path, value);
    }

    /**
     * A path missing here is read from the defaults.
     */
    @Override
    public Object get(String path) {
        Object value = super.get(path);
        return value == null && defaults != null ? defaults.get(path) : value;
    }

    public abstract void save(File file) throws IOException;
}
