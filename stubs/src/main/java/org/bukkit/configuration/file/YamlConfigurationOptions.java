// Stand-in for the Bukkit API (the Minecraft server is not rebuilt): how a YAML configuration is saved.
package org.bukkit.configuration.file;

public class YamlConfigurationOptions {

    private String header;
    private boolean copyDefaults;

    public String header() {
        return header;
    }

    public YamlConfigurationOptions header(String header) {
        this.header = header;
        return this;
    }

    public boolean copyDefaults() {
        return copyDefaults;
    }

    public YamlConfigurationOptions copyDefaults(boolean copyDefaults) {
        this.copyDefaults = copyDefaults;
        return this;
    }
}
