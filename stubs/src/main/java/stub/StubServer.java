// Stand-in for a Minecraft server (not rebuilt): loads and enables plug-ins from their plugin.yml, dispatches
// commands and events, holds worlds and advances ticks. No network, chunks or server internals.
package stub;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class StubServer implements Server, PluginManager {

    private final File pluginsFolder;
    private final StubScheduler scheduler = new StubScheduler();
    private final Map<String, Plugin> plugins = new LinkedHashMap<>();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final List<Map.Entry<Listener, Method>> handlers = new ArrayList<>();
    private final List<StubWorld> worlds = new ArrayList<>();
    private final StubSender console = new StubSender("CONSOLE", null);

    /**
     * A server in this folder; plug-ins keep their files in plugins/&lt;name&gt;. It becomes Bukkit's server.
     */
    public StubServer(File serverFolder) {
        this.pluginsFolder = new File(serverFolder, "plugins");
        Bukkit.setServer(this);
    }

    @Override
    public String getVersion() {
        return "stub-1.0 (MC: 1.20.4)";
    }

    @Override
    public PluginManager getPluginManager() {
        return this;
    }

    @Override
    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    @Override
    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public StubSender getConsoleSender() {
        return console;
    }

    /**
     * Loads the plug-in that plugin.yml on this class loader names, registers its commands and aliases, and enables it.
     */
    public JavaPlugin loadPlugin(ClassLoader loader) throws IOException, ReflectiveOperationException {
        YamlConfiguration yml;
        try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
            if (in == null) {
                throw new IOException("plugin.yml not found");
            }
            yml = YamlConfiguration.loadConfiguration(new InputStreamReader(in, StandardCharsets.UTF_8));
        }
        PluginDescriptionFile description = new PluginDescriptionFile(yml.getString("name"), yml.getString("version"), yml.getString("main"));
        JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getConstructor().newInstance();
        ConfigurationSection section = yml.getConfigurationSection("commands");
        if (section != null) {
            for (String name : section.getKeys(false)) {
                PluginCommand command = new PluginCommand(name, plugin);
                commands.put(name.toLowerCase(), command);
                yml.getStringList("commands." + name + ".aliases").forEach(alias -> commands.putIfAbsent(alias.toLowerCase(), command));
            }
        }
        enablePlugin(plugin, description, loader);
        return plugin;
    }

    public void enablePlugin(JavaPlugin plugin, PluginDescriptionFile description, ClassLoader loader) {
        plugin.init(this, description, new File(pluginsFolder, description.getName()), loader);
        plugins.put(description.getName(), plugin);
        plugin.setEnabled(true);
    }

    @Override
    public Plugin getPlugin(String name) {
        return plugins.get(name);
    }

    @Override
    public boolean isPluginEnabled(String name) {
        Plugin plugin = plugins.get(name);
        return plugin != null && plugin.isEnabled();
    }

    @Override
    public void registerEvents(Listener listener, Plugin plugin) {
        for (Method method : listener.getClass().getMethods()) {
            // Only public methods are found, and priority and ignoreCancelled are not kept; a
            // server orders handlers by priority and skips cancelled events for ignoreCancelled
            // ones.
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterCount() == 1) {
                handlers.add(Map.entry(listener, method));
            }
        }
    }

    /**
     * Hands the event to every registered handler whose parameter takes it, in the order they were registered.
     */
    @Override
    public void callEvent(Event event) {
        for (Map.Entry<Listener, Method> handler : List.copyOf(handlers)) {
            if (handler.getValue().getParameterTypes()[0].isInstance(event)) {
                try {
                    handler.getValue().invoke(handler.getKey(), event);
                } catch (IllegalAccessException | InvocationTargetException e) {
                    // A failing handler stops the event here; a server logs the failure and passes
                    // the event on to the other handlers.
                    throw new IllegalStateException("Could not pass " + event.getClass().getSimpleName() + " to " + handler.getKey(), e);
                }
            }
        }
    }

    /**
     * Runs a command line such as "fplant reload" as this sender; false when no plug-in has that command.
     */
    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] parts = commandLine.trim().split(" +");
        PluginCommand command = getPluginCommand(parts[0]);
        if (command == null || command.getExecutor() == null) {
            return false;
        }
        // The executor runs with no permission check or usage message, and its result is returned;
        // on a server a known command makes dispatchCommand return true, and an executor's false
        // sends the usage.
        return command.getExecutor().onCommand(sender, command, parts[0], Arrays.copyOfRange(parts, 1, parts.length));
    }

    public StubWorld createWorld(String name) {
        StubWorld world = new StubWorld(name);
        worlds.add(world);
        return world;
    }

    /**
     * Advances the server by that many ticks: dropped items fall, then the tasks due run.
     */
    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            worlds.forEach(StubWorld::tick);
            scheduler.tick();
        }
    }
}
