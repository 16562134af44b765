// Stand-in for a Minecraft server's command senders (not rebuilt): keeps the messages sent to it; with no permission
// set (the console) it may do anything.
package stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;

public class StubSender implements CommandSender {

    private final String name;
    private final Set<String> permissions;
    private final List<String> messages = new ArrayList<>();

    public StubSender(String name, Set<String> permissions) {
        this.name = name;
        this.permissions = permissions;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void sendMessage(String message) {
        messages.add(message);
    }

    public List<String> getMessages() {
        return messages;
    }

    @Override
    public boolean hasPermission(String permission) {
        return permissions == null || permissions.contains(permission);
    }

    public void addPermission(String permission) {
        permissions.add(permission);
    }
}
