/*
 * Bukkit plugin entry point for a knockback free-for-all mode. On enable it builds the location,
 * player, scoreboard and damage managers, registers listeners and commands, loads config defaults
 * and the chat prefix, then opens the MySQL statistics table and fills rankings and scoreboards.
 * After an update check, a first map load and a license check, it starts two repeating tasks: one
 * rotates the map every 300 runs of a one-second task when several maps exist, the other keeps
 * every world dry at a fixed time. Other classes reach the managers, prefix, map and kit through
 * the static getInstance accessor.
 */
package de.landemex.knockbackffa;

import de.landemex.knockbackffa.Listeners.BuildListener;
import de.landemex.knockbackffa.Listeners.FightListener;
import de.landemex.knockbackffa.Listeners.InventoryClickListener;
import de.landemex.knockbackffa.Listeners.JoinQuitListener;
import de.landemex.knockbackffa.Listeners.PlayerChatListener;
import de.landemex.knockbackffa.Listeners.PlayerInteractListener;
import de.landemex.knockbackffa.commands.BuildCommand;
import de.landemex.knockbackffa.commands.EditMapCommand;
import de.landemex.knockbackffa.commands.ForceMapCommand;
import de.landemex.knockbackffa.commands.KnockFFACommand;
import de.landemex.knockbackffa.commands.MaplistCommand;
import de.landemex.knockbackffa.commands.ReloadConfigCommand;
import de.landemex.knockbackffa.commands.SetMapCommand;
import de.landemex.knockbackffa.commands.StatsCommand;
import de.landemex.knockbackffa.database.MySQL;
import de.landemex.knockbackffa.database.Ranking;
import de.landemex.knockbackffa.methods.AdvancedLicense;
import de.landemex.knockbackffa.methods.Config;
import de.landemex.knockbackffa.methods.DamageManager;
import de.landemex.knockbackffa.methods.LocationAPI;
import de.landemex.knockbackffa.methods.Methods;
import de.landemex.knockbackffa.methods.PlayerManager;
import de.landemex.knockbackffa.methods.ScoreBoardAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class KnockbackFFA extends JavaPlugin {

    /**
     * Assigned at the start of onEnable; until then getInstance returns null.
     */
    private static KnockbackFFA instance;
    private LocationAPI locationAPI;
    private ScoreBoardAPI scoreBoardAPI;
    private PlayerManager playerManager;
    private DamageManager damageManager;

    /**
     * Strings use the section sign plus a code character as Minecraft colour codes; noperms is
     * only handed out behind prefix through getNoperms.
     */
    private String consolePrefix = "§eKnockFFA ";
    /**
     * Stays null until loadConfig runs, and any message built before then starts with the text
     * null.
     */
    private String prefix = null;
    private String noperms = "§7Dazu hast du §ckeine §7Berechtigung§8.";
    /**
     * Holds the last version string from the update check that differed from plugin.yml; null
     * while none was found.
     */
    private String newVersion = null;
    /**
     * Static, so one map name and one kit are shared server-wide; getMap and getKit only read
     * these fields.
     */
    public static String mapname = null;
    public static String kit = null;
    /**
     * Seconds left until the next map change; the map task decrements it once per run and resets
     * it to 300 after a change.
     */
    private int mapCountdown = 300;
    public static MySQL mysql;

    public static KnockbackFFA getInstance() {
        return instance;
    }

    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(consolePrefix + "§7Das Plugin wurde §agestartet.");
        // Must come before loadConfig and the scoreboard loop below, which both go through
        // getInstance.
        instance = this;
        locationAPI = new LocationAPI();
        playerManager = new PlayerManager();
        scoreBoardAPI = new ScoreBoardAPI();
        damageManager = new DamageManager();
        loadListeners();
        loadCommands();
        // Runs before the database setup and every prefixed message below, since it is what fills
        // prefix.
        loadConfig();
        // A NullPointerException anywhere in database setup, ranking or scoreboard creation ends
        // onEnable here, so the update check, map load, license check and both repeating tasks
        // never start; the error is shown and the plugin disabled, unless a failed connection has
        // disabled it already.
        try {
            setupDatabase();
            Ranking.setRanking();
            for(Player allplayers : Bukkit.getOnlinePlayers()) {
                KnockbackFFA.getInstance().getScoreBoardAPI().setScoreBoard(allplayers);
            }
        } catch (NullPointerException e) {
            if(isEnabled()) {
                e.printStackTrace();
                Bukkit.getPluginManager().disablePlugin(this);
            }
            return;
        }
        // Any version string that differs from the one in plugin.yml counts as an update, not only
        // a newer one; no answer means no update.
        String foundVersion = Methods.updatecheck();
        if(foundVersion != null && !(foundVersion.equals(KnockbackFFA.getInstance().getDescription().getVersion()))) {
            newVersion = foundVersion;
            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getConsolePrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + newVersion);
            for(Player players : Bukkit.getOnlinePlayers()) {
                if(players.hasPermission("exdev.knockffa.setup")) {
                    players.sendMessage(getInstance().getPrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + newVersion);
                }
            }
        }
        // Loads a map once at startup, even when the license check fails and no rotation task is
        // ever scheduled.
        Methods.loadMap();
        AdvancedLicense license = new AdvancedLicense(Config.getLicense(), "https://exdev.example/license/verify.php", this).setConsoleLog(AdvancedLicense.LogType.NORMAL);
        if(!(license.register())) {
            // Ohne gültigen Lizenzschlüssel werden die Scheduler nicht gestartet
            return;
        }
        // Map Wechseln
        BukkitScheduler mapchanger = Bukkit.getServer().getScheduler();
        // No initial delay and a 20-tick period, one run per second at the normal 20 ticks per
        // second; with zero or one map the countdown stays frozen.
        mapchanger.scheduleSyncRepeatingTask(KnockbackFFA.getInstance(), new Runnable() {
            @Override
            public void run() {
                if(getLocationAPI().getMaps().size() > 1) {
                    mapCountdown = (mapCountdown - 1);

                    // Example: the countdown drops from 6 to 5, so every online player gets the
                    // 5-second warning and a piano note; this repeats down to 1, and 0 falls
                    // through to the change below.
                    if(mapCountdown <= 5 && mapCountdown > 0) {
                        for(Player allplayers : Bukkit.getOnlinePlayers()) {
                            allplayers.sendMessage(prefix + "§7Die Map wird in §e" + mapCountdown + " Sekunden §7gewechselt§8.");
                            allplayers.playSound(allplayers.getLocation(), Sound.NOTE_PIANO, 1, 1);
                        }
                    }
                    // At zero the map is reloaded, rankings recomputed and the countdown reset, so
                    // the next change comes 300 runs later; each change also repeats the update
                    // check, telling setup-permission holders with a three-line notice instead of
                    // the prefixed line used at startup.
                    if(mapCountdown == 0) {
                        Methods.loadMap();
                        Ranking.setRanking();
                        mapCountdown = 300;
                        String foundVersion = Methods.updatecheck();
                        if(foundVersion != null && !(foundVersion.equals(KnockbackFFA.getInstance().getDescription().getVersion()))) {
                            newVersion = foundVersion;
                            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getConsolePrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + newVersion);
                            for(Player players : Bukkit.getOnlinePlayers()) {
                                if(players.hasPermission("exdev.knockffa.setup") && newVersion != null) {
                                    players.sendMessage("§6•§e● Exdev §8» §7Neues §aUpdate §7gefunden§8.");
                                    players.sendMessage("§6•§e● Exdev §8» §7Plugin§8: §eKnockbackFFA");
                                    players.sendMessage("§6•§e● Exdev §8» §7Neue Version§8: §e" + newVersion);
                                }
                            }
                        }
                        // Runs after Ranking.setRanking, keeping the same order as startup, where
                        // the ranking is built before the scoreboards.
                        for(Player player : Bukkit.getOnlinePlayers()) {
                            KnockbackFFA.getInstance().getScoreBoardAPI().updatePlatz(player);
                        }
                    }
                }

            }
        }, 0, 20L);
        // Dauer regen verhindern
        BukkitScheduler weatherscheduler = Bukkit.getServer().getScheduler();
        // Every 40 ticks, about two seconds, each world loses rain and thunder and its time is set
        // back to 1000, so the time of day never moves far from that value.
        weatherscheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            public void run() {
                for(World world : Bukkit.getServer().getWorlds()) {
                    world.setThundering(false);
                    world.setStorm(false);
                    world.setTime(1000);
                }
            }
        }, 0, 40L);
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(consolePrefix + "§7Das Plugin wurde §cgestoppt.");
    }
    // Command Register
    public void loadCommands() {
        // Each name has to be declared in plugin.yml for getCommand to find it; every command gets
        // its own executor instance.
        getCommand("setmap").setExecutor(new SetMapCommand());
        getCommand("editmap").setExecutor(new EditMapCommand());
        getCommand("maplist").setExecutor(new MaplistCommand());
        getCommand("build").setExecutor(new BuildCommand());
        getCommand("stats").setExecutor(new StatsCommand());
        getCommand("forcemap").setExecutor(new ForceMapCommand());
        getCommand("knockffa").setExecutor(new KnockFFACommand());
        getCommand("reloadconfig").setExecutor(new ReloadConfigCommand());
    }
    // Listener Register
    public void loadListeners() {
        PluginManager pm = Bukkit.getPluginManager();
        // Each listener is one instance registered against this plugin, so Bukkit drops them all
        // when the plugin is disabled.
        pm.registerEvents(new InventoryClickListener(), this);
        pm.registerEvents(new PlayerChatListener(), this);
        pm.registerEvents(new JoinQuitListener(), this);
        pm.registerEvents(new FightListener(), this);
        pm.registerEvents(new BuildListener(), this);
        pm.registerEvents(new PlayerInteractListener(), this);
    }
    // Datenbank Setup
    private void setupDatabase() {
        mysql = new MySQL(Config.getHost(), Config.getDatabase(), Config.getUser(), Config.getPassword());
        // The table is created only when absent, so an existing table keeps whatever columns it
        // already has; here it holds a text UUID plus integer kill, death and killstreak counters.
        mysql.update("CREATE TABLE IF NOT EXISTS Statistiken(UUID varchar(64), KILLS int, DEATHS int, KILLSTREAK int);");
    }

    public LocationAPI getLocationAPI() {
        return locationAPI;
    }

    public ScoreBoardAPI getScoreBoardAPI() {
        return scoreBoardAPI;
    }

    public PlayerManager getPlayerManager() {
        return playerManager;
    }

    public DamageManager getDamageManager() {
        return damageManager;
    }

    public String getPrefix() {
        return prefix;
    }

    public String getConsolePrefix() {
        return consolePrefix;
    }

    public String getMap() {
        return mapname;
    }

    public String getKit() {
        return kit;
    }

    public String getNoperms() {
        // Concatenated on every call, so a prefix changed through setPrefix shows up at once;
        // before loadConfig the result starts with null.
        return prefix + noperms;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setPrefix(String neuerPrefix) {
        this.prefix = neuerPrefix;
    }

    public void loadConfig() {
        // Defaults only fill keys missing from the file; timetokill falls back to 3.
        getConfig().addDefault("timetokill", 3);
        getConfig().addDefault("prefix", "&6•&e● KnockFFA &8»&7 ");
        // Writes the bundled config.yml only when no file exists yet; copyDefaults followed by
        // saveConfig then adds any missing default keys to the file on disk.
        saveDefaultConfig();
        FileConfiguration cfg = getConfig();
        cfg.options().copyDefaults(true);
        saveConfig();
        // replaceAll turns every ampersand into a section sign, so the default &6•&e● KnockFFA
        // becomes §6•§e● KnockFFA; because a default exists for prefix, getString falls back to it
        // when the key is missing.
        getInstance().setPrefix(KnockbackFFA.getInstance().getConfig().getString("prefix").replaceAll("&", "§"));
    }
}
