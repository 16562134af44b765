/*
 * Loads the chosen language's messages file and serves its text, with all state held in static
 * fields. setup copies the bundled messages_<lang>.yml into the data folder when the file is
 * absent, and falls back to "en" when the jar has no such file. It then brings the file up to date
 * against the bundled English file and reloads it with the jar's copy as defaults. setup must run
 * before get, getMsg, reloadConfig or save, since they use file, configuration and lang.
 */
package cz.brirono.forestplant.messages;

import com.google.common.base.Charsets;
import com.tchristofferson.configupdater.ConfigUpdater;

import cz.brirono.forestplant.ForestPlant;
import cz.brirono.forestplant.utils.Utils;
import cz.brirono.forestplant.utils.console.ConsoleLogger;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class MessagesConfig {

    private static File file;
    private static FileConfiguration configuration;
    private static String lang;

    public static void setup(String setupLang) {
        ConsoleLogger.sendInfo("Using lang '" + setupLang + "'");
        lang = setupLang;
        if (!ForestPlant.getInstance().getDataFolder().exists()) {
            ForestPlant.getInstance().getDataFolder().mkdir();
        }

        file = new File(ForestPlant.getInstance().getDataFolder() + "/messages_" + lang + ".yml");

        if (!file.exists()) {
            ConsoleLogger.sendWarn("messages_" + lang + ".yml does not exist!");
            // No file on disk and no bundled copy to save means this language cannot be used.
            if (ForestPlant.getInstance().getResource("messages_" + lang + ".yml") == null) {
                ConsoleLogger.sendWarn("Lang " + lang + " not found in our database. Using 'en'!");
                // Runs setup again for "en", and the return keeps this call from going on with the
                // missing file.
                MessagesConfig.setup("en");
                return;
            } else {
                ForestPlant.getInstance().saveResource("messages_" + lang + ".yml", false);
            }
        }

        configuration = YamlConfiguration.loadConfiguration(file);

        try {
            // Always uses the English resource as the template, whatever lang is; the empty list
            // means no sections are ignored.
            ConfigUpdater.update(ForestPlant.getInstance(), "messages_en.yml", file, new ArrayList());
        } catch (IOException e) {
            e.printStackTrace();
        }

        // Reads the file again after the update so the in-memory config matches what was written,
        // and attaches the defaults.
        reloadConfig();
        ConsoleLogger.sendInfo("messages_" + lang + ".yml loaded successfully!");
    }

    public static void reloadConfig() {
        configuration = YamlConfiguration.loadConfiguration(file);

        // Look for defaults in the jar
        InputStream defConfigStream = ForestPlant.getInstance().getResource("messages_" + lang + ".yml");
        // Defaults come from the jar's file for the same lang, so keys missing on disk resolve to
        // the bundled text; without a bundled file no defaults are set.
        if (defConfigStream != null) {
            configuration.setDefaults(YamlConfiguration.loadConfiguration(new InputStreamReader(defConfigStream, Charsets.UTF_8)));
        }
    }

    public static FileConfiguration get() {
        return configuration;
    }

    public static String getMsg(String path) {
        // The path must exist in the file or in the jar defaults. ":nl:" becomes a newline before
        // colorizing, so "Hi:nl:there" shows as two lines.
        return Utils.colorizer(configuration.getString(path).replace(":nl:", "\n"));
    }

    public static String getMsgUncolorized(String path) {
        return configuration.getString(path).replace(":nl:", "\n");
    }

    public static void save() {
        try {
            configuration.save(file);
        } catch (IOException e) {
            ConsoleLogger.sendWarn("Unable to save file messages_" + lang + ".yml");
        }
        ConsoleLogger.sendInfo("Successfully saved file messages_" + lang + ".yml");
    }
}
