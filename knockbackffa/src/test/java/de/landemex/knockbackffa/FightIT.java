/*
 * Integration tests of fights on the single Arena map from writeMaps, whose spawn is 10.5 70 0.5.
 * Each test joins players through arenaWith and then drives hits, moves and waits as action lines.
 * It checks the chat output and each player's Statistiken row, which stats returns as kills,
 * deaths and killstreak. The last test reaches the damage manager and the player manager by
 * reflection through call.
 */
package de.landemex.knockbackffa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.bukkit.entity.Player;
import org.junit.Test;

/** The fight rules, kills and deaths in the database, stats and hit records. Arena: death 50, attack 80. */
public class FightIT extends ServerTest {

    /**
     * The ten ticks of waiting let the join move each player to the map spawn first; PlayerIT
     * shows that this move happens at tick 10.
     */
    private void arenaWith(String... players) throws Exception {
        writeMaps("Arena");
        start();
        for (String player : players) {
            run("join " + player);
        }
        run("wait 10");
    }

    @Test
    public void fallAfterAHitCountsKillAndDeathAndStatsShowThem() throws Exception {
        arenaWith("Alice", "Bob");
        // Joining creates the player's row with all three values at zero.
        assertEquals("0 0 0", stats("Bob"));
        // Y 49 lies below Arena's death height of 50, so this move right after Bob's hit counts as
        // Alice's death with Bob as the killer.
        String fall = run("hit Bob Alice", "move Alice 10.5 49 0.5");
        assertTrue(fall, fall.contains("[Alice] •● KnockFFA » Du wurdest von Bob getötet."));
        assertTrue(fall, fall.contains("[Bob] •● KnockFFA » Du hast Alice getötet."));
        assertEquals("1 0 1", stats("Bob"));
        assertEquals("0 1 0", stats("Alice"));
        String bob = run("show Bob", "show Alice");
        assertTrue(bob, bob.contains("level 1") && bob.contains("6 » 1"));
        assertTrue(bob, bob.contains("Alice at world 10.5 70.0 0.5"));
        String own = run("Bob /stats");
        for (String line : new String[] {"Statistiken von Bob:", "Platz: ", "Kills: 1", "Tode: 0", "K/D: 1.0", "Killstreak: 1"}) {
            assertTrue(own, own.contains(line));
        }
        // Slot 8 holds the stats paper from the join kit, and using it shows the same lines as
        // /stats.
        assertTrue(run("hold Bob 8", "use Bob").contains("Killstreak: 1"));
        String alice = run("Bob /stats Alice");
        // 0 kills over 1 death gives a K/D of 0.0.
        assertTrue(alice, alice.contains("Kills: 0") && alice.contains("Tode: 1") && alice.contains("K/D: 0.0") && alice.contains("Killstreak: 0"));
        run("hit Alice Bob", "move Bob 10.5 49 0.5");
        assertEquals("1 1 1", stats("Alice"));
        run("quit Alice");
        // Quitting sets the stored killstreak back to 0 but keeps kills and deaths.
        assertEquals("1 1 0", stats("Alice"));
        String offline = run("Bob /stats Alice");
        // For an offline target, the killstreak is printed as offline instead of the stored value.
        assertTrue(offline, offline.contains("Killstreak: offline"));
        run("join Alice");
        // Rejoining keeps the existing row; a second inserted row would make stats append "and
        // more rows".
        assertEquals("1 1 0", stats("Alice"));
        assertTrue(run("Bob /stats Nobody").contains("Dieser Spieler hat noch nie gespielt."));
        assertTrue(run("Bob /stats a b").contains("Benutzung: /stats [Spielername]"));
        assertTrue(run("/stats Bob").contains("Du musst ein Spieler sein, um diesen Befehl zu nutzen!"));
    }

    @Test
    public void statsRoundKillsPerDeathAndRankByKills() throws Exception {
        arenaWith("Alice", "Bob");
        // Both rows get 2 kills over 3 deaths, which shows rounded to two decimals as 0.67.
        sql("UPDATE Statistiken SET KILLS = 2, DEATHS = 3");
        assertTrue(run("Alice /stats").contains("K/D: 0.67"));
        // With 0 deaths, the K/D shows the kills alone, so Bob's 7 kills print as 7.0.
        sql("UPDATE Statistiken SET KILLS = 7, DEATHS = 0 WHERE UUID = ?", server.getOfflinePlayer("Bob").getUniqueId().toString());
        run("op Alice", "Alice /forcemap", "click Alice 0");
        String bob = run("Bob /stats");
        // Rank follows kills: Bob with 7 is place 1 of 2, and Alice with 2 is place 2.
        assertTrue(bob, bob.contains("K/D: 7.0") && bob.contains("Platz: 1 von 2"));
        assertTrue(run("Alice /stats").contains("Platz: 2 von 2"));
    }

    @Test
    public void killCreditEndsAfterTimetokillAndGoesToTheLastDamager() throws Exception {
        arenaWith("Alice", "Bob", "Carol");
        // 60 ticks are the 3 seconds of timetokill, so Bob's hit has expired, and the fall to y 30
        // is a plain death with no kill for Bob.
        String expired = run("hit Bob Alice", "wait 60", "move Alice 10.5 30 0.5");
        assertTrue(expired, expired.contains("[Alice] •● KnockFFA » Du bist gestorben."));
        assertEquals("0 0 0", stats("Bob"));
        // Carol's later hit replaces Bob's as the last damager, so Carol gets the kill.
        String replaced = run("hit Bob Alice", "hit Carol Alice", "move Alice 10.5 30 0.5");
        assertTrue(replaced, replaced.contains("Du wurdest von Carol getötet."));
        assertEquals("0 0 0", stats("Bob"));
        assertEquals("1 0 1", stats("Carol"));
        assertEquals("0 2 0", stats("Alice"));
        // Bob hits at tick 0 and Carol at tick 40, and Alice falls at tick 70. Bob's credit ended
        // at 60, but Carol's is only 30 ticks old, so she earns her second kill and a streak of 2.
        String overlapping = run("hit Bob Alice", "wait 40", "hit Carol Alice", "wait 30", "move Alice 10.5 30 0.5");
        assertTrue(overlapping, overlapping.contains("Du wurdest von Carol getötet."));
        assertEquals("2 0 2", stats("Carol"));
    }

    @Test
    public void hitsAreHarmlessAndOnlyFromBelowTheAttackHeight() throws Exception {
        arenaWith("Alice", "Bob");
        // A hit deals only 0.01 damage.
        assertTrue(run("hit Bob Alice").contains("Alice takes 0.01 damage"));
        // At y 81 Bob stands above the attack height of 80, so his hit is cancelled.
        assertTrue(run("move Bob 10.5 81 0.5", "hit Bob Alice").contains("hit cancelled"));
        assertTrue(run("fall Alice 5").contains("fall cancelled"));
        assertTrue(run("hunger Alice").contains("hunger cancelled"));
        // Death drops no items and respawns the player at the map spawn.
        String death = run("die Alice");
        assertFalse(death, death.contains("dropping"));
        assertTrue(death, death.contains("Alice respawns at world 10.5 70.0 0.5"));
    }

    @Test
    public void hitRecordExpiresAfter200TicksAndANewOneReplacesTheOld() throws Exception {
        arenaWith("Alice", "Bob", "Carol");
        Object plugin = server.getPluginManager().getPlugin("KnockbackFFA");
        Object damageManager = call(plugin, "getDamageManager");
        Class<?> damageClass = plugin.getClass().getClassLoader().loadClass("de.landemex.knockbackffa.methods.Damage");
        Player alice = server.getPlayer("Alice");
        // A record pairs the damaged player Alice with her damager, and start begins its lifetime.
        Object first = damageClass.getConstructor(Player.class, Player.class).newInstance(alice, server.getPlayer("Bob"));
        call(first, "start");
        call(damageManager, "addDamage", alice, first);
        // The first record is set at tick 0; the second, set at tick 100, replaces it.
        run("wait 100");
        Object second = damageClass.getConstructor(Player.class, Player.class).newInstance(alice, server.getPlayer("Carol"));
        call(second, "start");
        call(damageManager, "addDamage", alice, second);
        // At tick 250 the second record is 150 ticks old, so it still names Carol.
        run("wait 150");
        Map<?, ?> records = (Map<?, ?>) call(damageManager, "getDamage");
        assertEquals(server.getPlayer("Carol"), call(records.get(alice), "getDamager"));
        // At tick 300 the record is 200 ticks old and is removed, leaving the map empty.
        run("wait 50");
        assertTrue(records.isEmpty());

        Object players = call(plugin, "getPlayerManager");
        // Adding and removing a spectator switches isSpectating on and off.
        call(players, "addSpectate", alice);
        assertTrue((Boolean) call(players, "isSpectating", alice));
        call(players, "removeSpectate", alice);
        assertFalse((Boolean) call(players, "isSpectating", alice));
    }
}
