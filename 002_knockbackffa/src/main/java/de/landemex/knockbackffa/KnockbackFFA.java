/*
 * Starts and runs a Bukkit knockback free-for-all plugin. onEnable sets the static instance,
 * builds the managers, registers listeners and commands, and loads the chat prefix from config. It
 * then sets scoreboards, connects to MySQL and builds the ranking, checks for updates, loads maps
 * and checks the license. Last, it starts a map-rotation task and a weather task. Other classes
 * reach the managers and shared strings through getInstance(), while mapname, kit and mysql are
 * public static fields shared directly.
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

/**
 * Only one object is expected: onEnable stores it in the static instance, and every getter below
 * reads from that object.
 */
public class KnockbackFFA extends JavaPlugin {


    // API
    private static KnockbackFFA instance;


    // MANAGER
    private LocationAPI locationAPI;
    private ScoreBoardAPI scoreBoardAPI;
    private PlayerManager playerManager;
    private DamageManager damageManager;

    // PREFIX, MAPNAME & KIT
    private String consolePrefix = "§eKnockFFA ";
    /**
     * Stays null until loadConfig runs in onEnable, so any message built from it before then
     * starts with the text "null".
     */
    private String prefix = null;
    private String noPerms = "§7Dazu hast du §ckeine §7Berechtigung§8.";
    /**
     * Set only when an update check returns a version different from the one in the plugin
     * description, otherwise null.
     */
    private String newVersion = null;
    /**
     * Not assigned in this class; getMap and getKit just return these static values.
     */
    public static String mapname = null;
    public static String kit = null;

    // MYSQL
    public static MySQL mysql;

    // COUNTDOWN FOR MAPCHANGE
    private int mapCountdown = 300;

    // GETTING THE INSTANCE OF THIS PLUGIN
    public static KnockbackFFA getInstance() {
        // Returns null until onEnable has run, so callers must not use it from static initialisers
        // or before the plugin is enabled.
        return instance;
    }


    @Override
    public void onEnable() {
        Bukkit.getConsoleSender().sendMessage(this.consolePrefix + "§7Das Plugin wurde §agestartet.");

        // SETTING CLASSES TO INSTANCE
        instance = this;
        // The managers are created after instance is set, so the listeners and commands registered
        // next can reach them through getInstance().
        this.locationAPI = new LocationAPI();
        this.playerManager = new PlayerManager();
        this.scoreBoardAPI = new ScoreBoardAPI();
        this.damageManager = new DamageManager();

        // LOADING LISTENERS & COMMANDS
        loadListeners();
        loadCommands();

        // LOADING CONFIG
        loadConfig();

        // SETTING SCOREBOARD
        for (Player p : Bukkit.getOnlinePlayers()){
            // Covers players already online when the plugin is enabled. It runs after loadConfig,
            // so the prefix is already set.
            KnockbackFFA.getInstance().getScoreBoardAPI().setScoreBoard(p);
        }

        // A NullPointerException here ends onEnable early, so the update check, map loading,
        // license check and both repeating tasks are skipped; the error is shown and the plugin
        // disabled, unless a failed connection has disabled it already.
        try{
            // LOADING DATABASE & RANKING
            setupDatabase();
            // Needs the database connection from setupDatabase, which is why both calls sit in the
            // same try block.
            Ranking.setRanking();
        }catch(NullPointerException ex){
            if(isEnabled()){
                ex.printStackTrace();
                Bukkit.getPluginManager().disablePlugin(this);
            }
            return;
        }

        // AUTOMATIC UPDATE CHECK (no answer means no update)
        String foundVersion = Methods.updatecheck();
        // The versions are compared as exact strings, so any difference counts as an update. For
        // example, a check returning "1.3" against description version "1.2" sets newVersion and
        // notifies the console and setup players.
        if (foundVersion != null && !foundVersion.equals(instance.getDescription().getVersion())) {
            this.newVersion = foundVersion;
            Bukkit.getConsoleSender().sendMessage(instance.getConsolePrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + this.newVersion);
            for (Player all : Bukkit.getOnlinePlayers()) {
                if(all.hasPermission("exampledev.knockffa.setup")){
                    all.sendMessage(instance.getPrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + this.newVersion);
                }
            }
        }


        // ADDING MAPS FROM CONFIG
        Methods.loadMap();


        // LICENSE MANAGER
        if(!new AdvancedLicense(Config.getLicense(), "https://license-server.example/license/verify.php", this).setConsoleLog(AdvancedLicense.LogType.NORMAL).register())
            return;

        // MAPCHANGER
        BukkitScheduler mapchanger = Bukkit.getServer().getScheduler();
        // Runs every 20 ticks on the main server thread, so mapCountdown counts seconds: 300
        // gives a map change every five minutes. With one map or none, the countdown is frozen.
        mapchanger.scheduleSyncRepeatingTask(instance, new Runnable() {
            @Override
            public void run() {
                if (KnockbackFFA.getInstance().getLocationAPI().getMaps().size() <= 1)
                    return;
                --mapCountdown;
                // Warnings appear only in the last five seconds: as the countdown drops 5, 4, 3,
                // 2, 1, each online player gets a chat line and a piano note once per second.
                if (mapCountdown <= 5 && mapCountdown > 0) {
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        all.sendMessage(prefix + "§7Die Map wird in §e" + mapCountdown + " Sekunden §7gewechselt§8.");
                        all.playSound(all.getLocation(), Sound.NOTE_PIANO, 1f, 1f);
                    }
                }
                // At zero, the next map is loaded and the ranking rebuilt before the scoreboard
                // places are refreshed, so updatePlatz reads the new ranking. The countdown is
                // reset to 300 and the update check is repeated.
                if (mapCountdown == 0) {
                    Methods.loadMap();
                    Ranking.setRanking();
                    mapCountdown = 300;
                    String foundVersion = Methods.updatecheck();
                    if (foundVersion != null && !foundVersion.equals(instance.getDescription().getVersion())) {
                        newVersion = foundVersion;
                        Bukkit.getConsoleSender().sendMessage(instance.getConsolePrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + newVersion);
                        for (Player all : Bukkit.getOnlinePlayers()) {
                            if (all.hasPermission("exampledev.knockffa.setup")) {
                                all.sendMessage(instance.getPrefix() + "§7Es ist ein neues Update für §eKnockbackFFA §7verfügbar: " + newVersion);
                            }
                        }
                    }
                    for (Player all : Bukkit.getOnlinePlayers()) {
                        KnockbackFFA.getInstance().getScoreBoardAPI().updatePlatz(all);
                    }
                }
            }
        }, 0L, 20L);


        // WEATHER CHANGER
        BukkitScheduler weatherscheduler = Bukkit.getServer().getScheduler();
        // Runs every 40 ticks (two seconds) over every loaded world. It clears thunder and rain
        // and sets the clock to 1000 ticks, which keeps the worlds in permanent daylight with no
        // weather.
        weatherscheduler.scheduleSyncRepeatingTask(this, new Runnable() {
            @Override
            public void run() {
                for (World world : Bukkit.getServer().getWorlds()) {
                    world.setThundering(false);
                    world.setStorm(false);
                    world.setTime(1000L);
                }
            }
        }, 0L, 40L);
    }

    @Override
    public void onDisable() {
        Bukkit.getConsoleSender().sendMessage(consolePrefix + "§7Das Plugin wurde §cgestoppt.");
    }


    public void loadCommands(){
        // Each name must be declared in plugin.yml; otherwise Bukkit's getCommand returns null and
        // setExecutor throws, ending onEnable here.
        getCommand("setmap").setExecutor(new SetMapCommand());
        getCommand("editmap").setExecutor(new EditMapCommand());
        getCommand("maplist").setExecutor(new MaplistCommand());
        getCommand("build").setExecutor(new BuildCommand());
        getCommand("stats").setExecutor(new StatsCommand());
        getCommand("forcemap").setExecutor(new ForceMapCommand());
        getCommand("knockffa").setExecutor(new KnockFFACommand());

    }
    
    public void loadListeners(){
        // Registering with this plugin ties each listener's lifetime to the plugin, so Bukkit
        // unregisters them when it is disabled.
        PluginManager pm = Bukkit.getPluginManager();
        pm.registerEvents(new InventoryClickListener(), this);
        pm.registerEvents(new PlayerChatListener(), this);
        pm.registerEvents(new JoinQuitListener(), this);
        pm.registerEvents(new FightListener(), this);
        pm.registerEvents(new BuildListener(), this);
        pm.registerEvents(new PlayerInteractListener(), this);

    }

    private void setupDatabase(){
        // Host, database, user and password all come from Config, so wrong settings surface inside
        // the try block in onEnable.
        mysql = new MySQL(Config.getHost(), Config.getDatabase(), Config.getUser(), Config.getPassword());
        // IF NOT EXISTS makes this safe to run on every start. One row per player UUID holds
        // kills, deaths and killstreak.
        mysql.update("CREATE TABLE IF NOT EXISTS Statistiken(UUID varchar(64), KILLS int, DEATHS int, KILLSTREAK int);");

    }



    // FUNCTIONS / COOL STUFFS

    public LocationAPI getLocationAPI() {
        return this.locationAPI;
    }

    public ScoreBoardAPI getScoreBoardAPI() {
        return this.scoreBoardAPI;
    }

    public PlayerManager getPlayerManager() {
        return this.playerManager;
    }

    public DamageManager getDamageManager() {
        return this.damageManager;
    }

    public String getPrefix() {
        return this.prefix;
    }

    public String getConsolePrefix() {
        return this.consolePrefix;
    }

    public String getMap() {
        return mapname;
    }

    public String getKit() {
        return kit;
    }

    public String getNoperms() {
        // Built on each call, so it picks up the current prefix together with the fixed
        // no-permission text.
        return this.prefix + this.noPerms;
    }

    public String getNewVersion() {
        return this.newVersion;
    }

    public void setPrefix(String neuerPrefix) {
        this.prefix = neuerPrefix;
    }

    public void loadConfig(){
        // Writes the bundled config.yml only if the file does not exist yet, so edits made by
        // server owners are kept.
        saveDefaultConfig();
        FileConfiguration cfg = getConfig();
        cfg.options().copyDefaults(true);
        // With copyDefaults enabled, saveConfig also writes this default prefix into a file that
        // lacks the key.
        getConfig().addDefault("prefix", "&6•&e● KnockFFA &8»&7 ");
        saveConfig();

        // Every ampersand is turned into the section sign Bukkit uses for colour codes. For
        // example, "&6" becomes "§6", so the prefix can be coloured from the config file.
        KnockbackFFA.getInstance().setPrefix(KnockbackFFA.getInstance().getConfig().getString("prefix").replaceAll("&", "§"));
    }


}
