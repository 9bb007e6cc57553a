// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

/** A command named in a plugin's plugin.yml. */
public class PluginCommand extends Command {
    private final JavaPlugin owner;
    private CommandExecutor executor;

    public PluginCommand(String name, JavaPlugin owner) {
        super(name);
        this.owner = owner;
    }

    public void setExecutor(CommandExecutor executor) {
        this.executor = executor;
    }

    /** Runs the executor; false when the plugin is disabled or set none. */
    public boolean execute(CommandSender sender, String label, String[] args) {
        if (!owner.isEnabled() || executor == null) {
            sender.sendMessage("Cannot execute command '/" + label + "': plugin " + owner.getDescription().getName() + " is disabled");
            return false;
        }
        return executor.onCommand(sender, this, label, args);
    }
}
