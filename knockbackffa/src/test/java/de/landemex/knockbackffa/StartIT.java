/*
 * Integration tests of plugin start and stop: the default config.yml and the Statistiken table,
 * the update and licence checks, which get no accepting answer here, a start with no maps, and a
 * database that cannot be reached, which disables the plugin.
 */
package de.landemex.knockbackffa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;

import org.bukkit.plugin.java.JavaPlugin;
import org.junit.Test;

/** Start and stop, the update check, the licence check and what lies behind it. */
public class StartIT extends ServerTest {

    @Test
    public void startWritesConfigCreatesTableAndStopSaysStopped() throws Exception {
        String console = start();
        assertTrue(console, console.contains("Das Plugin wurde gestartet."));
        assertTrue(console, console.contains("Die Verbindung zur MySQL wurde hergestellt"));
        // A printed stack trace holds a tab followed by "at ", so this asserts that start printed
        // no exception.
        assertFalse(console, console.contains("\tat "));
        String config = file("config.yml");
        for (String key : new String[] {"prefix:", "timetokill: 3", "licensekey:", "mysql:", "host:", "port:", "database:", "user:", "password:"}) {
            assertTrue(config, config.contains(key));
        }
        try (Connection connection = database()) {
            assertTrue(connection.getMetaData().getTables(null, null, "Statistiken", null).next());
        }
        // Each command must be registered and enabled; the reply to the console sender is not
        // checked beyond that.
        for (String command : new String[] {"setmap", "editmap", "maplist", "build", "stats", "forcemap", "knockffa", "reloadconfig"}) {
            String answer = run("/" + command);
            assertFalse(answer, answer.contains("Unknown command") || answer.contains("is disabled"));
        }
        assertTrue(run("stop").contains("Das Plugin wurde gestoppt."));
    }

    @Test
    public void noUpdateAnswerGivesNoNoticeAndTheLicenceIsRefused() throws Exception {
        writeMaps("Arena", "Sky");
        String console = start();
        assertFalse(console, console.contains("neues Update"));
        // The licence is refused, and start goes on after reporting it.
        assertTrue(console, console.contains("Die Lizenz wurde abgelehnt."));
        assertFalse(console, console.contains("\tat "));
        String joined = run("op Alice", "join Alice", "wait 10", "show Alice");
        assertFalse(joined, joined.contains("Update"));
        String map = joined.contains("3 » Arena") ? "Arena" : "Sky";
        assertTrue(joined, joined.contains("3 » " + map));
        assertTrue(joined, joined.contains(map.equals("Arena") ? "at world 10.5 70.0 0.5" : "at world 20.5 120.0 0.5"));
        // With the licence refused the rotation and the weather task never run.
        String later = run("wait 6200", "show Alice");
        assertFalse(later, later.contains("Die Map wird in"));
        assertTrue(later, later.contains("3 » " + map));
        assertTrue(server.getWorlds().get(0).toString().contains("storm"));
    }

    @Test
    public void startWithoutMapsGoesOnAndGivesSetupHolderTheHint() throws Exception {
        String console = start();
        assertTrue(console, console.contains("Die Lizenz wurde abgelehnt."));
        assertFalse(console, console.contains("\tat "));
        // With no maps, an operator gets the setup hint after joining, while a non-operator gets
        // no message at all.
        assertTrue(run("op Alice", "join Alice", "wait 10").contains("[Alice] •● Du kannst nun beginnen, mit /setmap eine Map einzurichten."));
        assertFalse(run("join Bob", "wait 10").contains("[Bob]"));
    }

    @Test
    public void unreachableDatabaseSaysSoAndDisablesThePlugin() throws Exception {
        // Port 1 makes the MySQL connection fail while the rest of the config stays valid.
        Files.write(dataFolder.toPath().resolve("config.yml"), ("prefix: '&7KFFA '\ntimetokill: 3\nlicensekey: ''\n"
                + "mysql:\n  host: localhost\n  port: 1\n  database: knockbackffa\n  user: knockbackffa\n  password: knockbackffa\n")
                .getBytes(StandardCharsets.UTF_8));
        String console = start();
        assertTrue(console, console.contains("Die Verbindung zur MySQL ist fehlgeschlagen"));
        assertTrue(console, console.contains("Das Plugin wurde gestoppt."));
        JavaPlugin plugin = server.getPluginManager().getPlugin("KnockbackFFA");
        // The plugin disables itself, so a join gives no kit and its commands answer that the
        // plugin is disabled.
        assertFalse(plugin.isEnabled());
        String joined = run("join Alice", "show Alice", "Alice /knockffa");
        assertFalse(joined, joined.contains("Knüppel"));
        assertTrue(joined, joined.contains("is disabled"));
    }
}
