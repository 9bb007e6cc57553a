// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.jar.JarFile;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.block.Action;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.bukkit.scoreboard.ScoreboardManager;

/**
 * The host: loads plugins/*.jar through their plugin.yml, runs in the working directory and turns
 * action lines (see README) into players' actions. Output goes to one stream, colour codes left out.
 */
public class Server {
    private static final File USER_CACHE = new File("usercache.txt");
    private final PrintStream out;
    private final CommandSender console = message -> print(strip(message));
    private final Map<String, Player> online = new LinkedHashMap<>();
    private final Map<UUID, String> knownNames = new HashMap<>();
    private final Set<String> ops = new HashSet<>();
    private final World world = new World("world");
    private final BukkitScheduler scheduler = new BukkitScheduler();
    private final PluginManager pluginManager = new PluginManager();
    private final ScoreboardManager scoreboardManager = new ScoreboardManager();
    private final Map<String, PluginCommand> commands = new HashMap<>();
    private final Thread mainThread = Thread.currentThread();
    private boolean stopped;

    public Server(PrintStream out) {
        this.out = out;
        Bukkit.server = this;
    }

    public static String strip(String text) {
        return String.valueOf(text).replaceAll("§.", "");
    }

    public void print(String line) {
        out.println(line);
    }

    public void printError(String message, Throwable error) {
        print(message);
        error.printStackTrace(out);
    }

    public CommandSender getConsoleSender() {
        return console;
    }

    public Collection<? extends Player> getOnlinePlayers() {
        // Returns a copy here, whereas Bukkit returns an unmodifiable live view of the online
        // players.
        return new ArrayList<>(online.values());
    }

    /** The thread that created the server runs every action line, tick and event. */
    public boolean isPrimaryThread() {
        return Thread.currentThread() == mainThread;
    }

    public BukkitScheduler getScheduler() {
        return scheduler;
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public ScoreboardManager getScoreboardManager() {
        return scoreboardManager;
    }

    public List<World> getWorlds() {
        return Collections.singletonList(world);
    }

    public World getWorld(String name) {
        // Case-sensitive here, unlike Bukkit, whose world lookup ignores case.
        return world.getName().equals(name) ? world : null;
    }

    /**
     * Exact, case-insensitive lookup in this stub, unlike Bukkit, whose getPlayer also accepts a
     * unique name prefix.
     */
    public Player getPlayer(String name) {
        return online.get(name.toLowerCase());
    }

    public boolean isOp(String name) {
        return ops.contains(name.toLowerCase());
    }

    public OfflinePlayer getOfflinePlayer(String name) {
        for (Map.Entry<UUID, String> known : knownNames.entrySet()) {
            if (known.getValue().equalsIgnoreCase(name)) {
                return getOfflinePlayer(known.getKey());
            }
        }
        return offline(name, Player.offlineUUID(name));
    }

    public OfflinePlayer getOfflinePlayer(UUID uuid) {
        for (Player player : online.values()) {
            if (player.getUniqueId().equals(uuid)) {
                return player;
            }
        }
        return offline(knownNames.get(uuid), uuid);
    }

    private static OfflinePlayer offline(String name, UUID uuid) {
        return new OfflinePlayer() {
            @Override
            public String getName() {
                return name;
            }

            @Override
            public UUID getUniqueId() {
                return uuid;
            }

            @Override
            public boolean isOnline() {
                return false;
            }
        };
    }

    public PluginCommand getPluginCommand(String name) {
        return commands.get(name.toLowerCase());
    }

    public boolean dispatchCommand(CommandSender sender, String commandLine) {
        String[] words = commandLine.trim().split("\\s+");
        PluginCommand command = commands.get(words[0].toLowerCase());
        if (command == null) {
            sender.sendMessage("Unknown command. Type \"/help\" for help.");
            return false;
        }
        try {
            return command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
        } catch (RuntimeException e) {
            sender.sendMessage("An internal error occurred while attempting to perform this command");
            printError("Command /" + commandLine + " failed", e);
            return false;
        }
    }

    /** Loads every plugins/*.jar, then enables each plugin. Players who joined before are read from usercache.txt. */
    public void start() throws IOException {
        if (USER_CACHE.exists()) {
            for (String line : Files.readAllLines(USER_CACHE.toPath(), StandardCharsets.UTF_8)) {
                knownNames.put(UUID.fromString(line.substring(0, 36)), line.substring(37));
            }
        }
        File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
        // Plugins load and enable in jar file-name order here, while Bukkit orders them by the
        // depend, softdepend and loadbefore entries of plugin.yml.
        Arrays.sort(jars == null ? new File[0] : jars);
        for (File jar : jars == null ? new File[0] : jars) {
            try (JarFile jarFile = new JarFile(jar)) {
                PluginDescriptionFile description = new PluginDescriptionFile(jarFile.getInputStream(jarFile.getEntry("plugin.yml")));
                ClassLoader loader = new URLClassLoader(new URL[] {jar.toURI().toURL()}, Server.class.getClassLoader()) {
                    @Override
                    protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                        synchronized (getClassLoadingLock(name)) {
                            // The jar's own classes first, so each loaded plugin has its own.
                            Class<?> loaded = findLoadedClass(name);
                            // Each plugin sees only its own classes and the host's here, whereas
                            // Bukkit's plugin class loaders also let plugins load one another's
                            // classes.
                            if (loaded == null && !name.startsWith("java.") && !name.startsWith("org.bukkit.")) {
                                try {
                                    loaded = findClass(name);
                                } catch (ClassNotFoundException e) {
                                    loaded = null;
                                }
                            }
                            return loaded != null ? loaded : super.loadClass(name, resolve);
                        }
                    }
                };
                JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain(), true, loader).getDeclaredConstructor().newInstance();
                plugin.init(description, new File("plugins", description.getName()));
                for (Object name : description.getCommands().keySet()) {
                    commands.put(name.toString().toLowerCase(), new PluginCommand(name.toString(), plugin));
                }
                pluginManager.addPlugin(plugin);
            } catch (Exception e) {
                printError("Could not load " + jar, e);
            }
        }
        for (JavaPlugin plugin : pluginManager.getPlugins()) {
            print("Enabling " + plugin.getDescription().getName() + " v" + plugin.getDescription().getVersion());
            plugin.setEnabled(true);
            try {
                plugin.onEnable();
            } catch (Throwable e) {
                printError("Error occurred while enabling " + plugin.getDescription().getName(), e);
            }
        }
    }

    public void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        List<JavaPlugin> plugins = pluginManager.getPlugins();
        Collections.reverse(plugins);
        for (JavaPlugin plugin : plugins) {
            pluginManager.disablePlugin(plugin);
        }
        print("Server stopped");
    }

    public boolean isStopped() {
        return stopped;
    }

    /** Runs one action line; a wrong line is reported and the server goes on. */
    public void run(String line) {
        String[] words = line.trim().split("\\s+");
        if (words[0].isEmpty() || words[0].startsWith("#")) {
            return;
        }
        try {
            if (words[0].startsWith("/")) {
                dispatchCommand(console, line.trim().substring(1));
            } else if (words.length > 1 && words[1].startsWith("/")) {
                dispatchCommand(player(words[0]), line.substring(line.indexOf('/') + 1));
            } else {
                act(words, line);
            }
        } catch (IllegalArgumentException | IndexOutOfBoundsException e) {
            print("Cannot run '" + line.trim() + "': " + e.getMessage());
        }
    }

    private void act(String[] words, String line) {
        switch (words[0]) {
            case "join":
                join(words[1]);
                break;
            case "quit":
                Player leaving = player(words[1]);
                PlayerQuitEvent quit = call(new PlayerQuitEvent(leaving, "§e" + leaving.getName() + " left the game"));
                printIfSet(quit.getQuitMessage());
                online.remove(leaving.getName().toLowerCase());
                break;
            case "op":
                ops.add(words[1].toLowerCase());
                print(words[1] + " is now an operator");
                break;
            case "chat":
                String message = line.trim().split("\\s+", 3)[2];
                // The chat event runs on the main thread here, so isPrimaryThread is true inside
                // listeners, whereas Bukkit fires it from a separate thread for player chat.
                if (!call(new AsyncPlayerChatEvent(player(words[1]), message)).isCancelled()) {
                    // Prints the text as typed, so a listener's change to the event's message or
                    // format is not shown, unlike Bukkit, which builds the chat line from both.
                    print("<" + player(words[1]).getName() + "> " + message);
                }
                break;
            case "click":
                click(player(words[1]), Integer.parseInt(words[2]));
                break;
            case "hold":
                player(words[1]).setHeldItemSlot(Integer.parseInt(words[2]));
                break;
            case "use":
                Player user = player(words[1]);
                call(new PlayerInteractEvent(user, Action.RIGHT_CLICK_AIR, user.getItemInHand()));
                break;
            case "move":
                move(player(words[1]), Double.parseDouble(words[2]), Double.parseDouble(words[3]), Double.parseDouble(words[4]));
                break;
            case "hit":
                damage(player(words[2]), new EntityDamageByEntityEvent(player(words[1]), player(words[2]), 1), "hit");
                break;
            case "fall":
                damage(player(words[1]), new EntityDamageEvent(player(words[1]), EntityDamageEvent.DamageCause.FALL, Double.parseDouble(words[2])), "fall");
                break;
            case "die":
                die(player(words[1]));
                break;
            case "hunger":
                Player hungry = player(words[1]);
                if (report(call(new FoodLevelChangeEvent()), "hunger")) {
                    hungry.setFoodLevel(hungry.getFoodLevel() - 1);
                }
                break;
            case "break":
            case "place":
                Player builder = player(words[1]);
                Event event = words[0].equals("break") ? new BlockBreakEvent(builder) : new BlockPlaceEvent(builder);
                if (report(call(event), words[0])) {
                    print(builder.getName() + " " + words[0] + "s a block at " + words[2] + " " + words[3] + " " + words[4]);
                }
                break;
            case "wait":
                for (int tick = Integer.parseInt(words[1]); tick > 0; tick--) {
                    scheduler.tick();
                }
                break;
            case "show":
                print(player(words[1]).toString());
                break;
            case "stop":
                stop();
                break;
            default:
                throw new IllegalArgumentException("unknown action");
        }
    }

    private Player player(String name) {
        Player player = getPlayer(name);
        if (player == null) {
            throw new IllegalArgumentException(name + " is not online");
        }
        return player;
    }

    private <T extends Event> T call(T event) {
        pluginManager.callEvent(event);
        return event;
    }

    /** Prints "<what> cancelled" for a cancelled event; true when it goes ahead. */
    private boolean report(Event event, String what) {
        if (event.isCancelled()) {
            print(what + " cancelled");
        }
        return !event.isCancelled();
    }

    private void printIfSet(String message) {
        if (message != null) {
            print(strip(message));
        }
    }

    private Location spawn() {
        return new Location(world, 0.5, 64, 0.5);
    }

    private void join(String name) {
        if (getPlayer(name) != null) {
            throw new IllegalArgumentException(name + " is online already");
        }
        Player player = new Player(name, spawn());
        online.put(name.toLowerCase(), player);
        knownNames.put(player.getUniqueId(), name);
        List<String> cache = new ArrayList<>();
        knownNames.forEach((uuid, knownName) -> cache.add(uuid + " " + knownName));
        try {
            Files.write(USER_CACHE.toPath(), cache, StandardCharsets.UTF_8);
        } catch (IOException e) {
            printError("Cannot write " + USER_CACHE, e);
        }
        printIfSet(call(new PlayerJoinEvent(player, "§e" + name + " joined the game")).getJoinMessage());
    }

    /** A click into the open inventory, or into the player's own when none is open; if allowed, the item is taken. */
    private void click(Player player, int slot) {
        Inventory inventory = player.getOpenInventory() != null ? player.getOpenInventory() : player.getInventory();
        ItemStack item = inventory.getItem(slot);
        if (report(call(new InventoryClickEvent(player, inventory, item)), "click") && item != null) {
            inventory.setItem(slot, null);
            print(player.getName() + " takes " + item);
        }
    }

    /** The player stands at the new place while the event runs, and goes back if it is cancelled. */
    private void move(Player player, double x, double y, double z) {
        Location from = player.getLocation();
        Location to = new Location(from.getWorld(), x, y, z);
        to.setYaw(from.getYaw());
        to.setPitch(from.getPitch());
        player.teleport(to);
        if (!report(call(new PlayerMoveEvent(player)), "move")) {
            player.teleport(from);
        }
    }

    private void damage(Player player, EntityDamageEvent event, String what) {
        if (report(call(event), what)) {
            player.setHealth(player.getHealth() - event.getDamage());
            print(player.getName() + " takes " + event.getDamage() + " damage");
            if (player.getHealth() <= 0) {
                die(player);
            }
        }
    }

    private void die(Player player) {
        List<ItemStack> drops = new ArrayList<>();
        for (int slot = 0; slot < 36; slot++) {
            if (player.getInventory().getItem(slot) != null) {
                drops.add(player.getInventory().getItem(slot));
            }
        }
        call(new PlayerDeathEvent(drops));
        print(player.getName() + " died" + (drops.isEmpty() ? "" : ", dropping " + drops));
        // Respawn follows at once here; in Minecraft the player stays dead until the client asks
        // to respawn, and only then is PlayerRespawnEvent fired.
        player.getInventory().clear();
        player.setHealth(20);
        player.setFoodLevel(20);
        Location respawn = call(new PlayerRespawnEvent(player, spawn())).getRespawnLocation();
        player.teleport(respawn);
        print(player.getName() + " respawns at " + respawn);
    }

    public static void main(String[] args) throws IOException {
        Server server = new Server(new PrintStream(new FileOutputStream(FileDescriptor.out), true, "UTF-8"));
        server.start();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        String line;
        while (!server.isStopped() && (line = in.readLine()) != null) {
            server.run(line);
        }
        server.stop();
    }
}
