/*
 * Integration tests of what a player meets outside fights: the join kit and sidebar, build mode
 * for oneself or for another player, the info command and reloading config.yml. Each test starts
 * the server through ServerTest and checks the printed chat, inventory and sidebar lines.
 */
package de.landemex.knockbackffa;

import static java.nio.charset.StandardCharsets.UTF_8;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Test;

/** Join and quit, build mode and its protection, info and config reload. */
public class PlayerIT extends ServerTest {

    @Test
    public void joinGivesKitSidebarAndRowThenMovesToTheMapSpawn() throws Exception {
        writeMaps("Arena");
        start();
        String joined = run("join Alice", "show Alice");
        // The usual join broadcast does not appear, and neither does the quit broadcast checked at
        // the end.
        assertFalse(joined, joined.contains("joined the game"));
        // Sidebar scores pair a label line with a value line just below it, e.g. 7 Kills above 6 »
        // 0; the rank shows Unbekannt at first.
        for (String line : new String[] {"mode SURVIVAL, level 0, health 20.0/20.0, food 20", "0: STICK {KNOCKBACK=1} [● Linksklick zum Schlagen] \"•● Knüppel\"",
                "8: PAPER [● Rechtsklick zum Öffnen] \"•● Stats\"", "sidebar \"•● KnockFFA » \"", "13 •● Profil", "12 » Alice", "10 •● Platz",
                "9 » Unbekannt", "7 •● Kills", "6 » 0", "4 •● Map", "3 » Arena"}) {
            assertTrue(joined, joined.contains(line));
        }
        assertEquals("0 0 0", stats("Alice"));
        // Players appear at the world spawn, 0.5 64 0.5, and after 9 ticks they are still there.
        assertTrue(run("wait 9", "show Alice").contains("at world 0.5 64.0 0.5"));
        // At tick 10 the player is moved to the Arena spawn.
        assertTrue(run("wait 1", "show Alice").contains("at world 10.5 70.0 0.5"));
        assertFalse(run("quit Alice").contains("left the game"));
    }

    @Test
    public void buildModeSwitchesModeAndKitAndLetsBlocksAndItemsBeMoved() throws Exception {
        start();
        run("op Alice", "join Alice");
        // Without build mode, breaking, placing and inventory clicks are cancelled, even for an
        // operator.
        assertTrue(run("break Alice 1 64 1").contains("break cancelled"));
        assertTrue(run("place Alice 1 64 1").contains("place cancelled"));
        assertTrue(run("click Alice 0").contains("click cancelled"));
        String entered = run("Alice /build", "show Alice");
        assertTrue(entered, entered.contains("[Alice] •● KnockFFA » Du hast den BauModus betreten."));
        // Entering build mode switches to creative and removes the kit.
        assertTrue(entered, entered.contains("mode CREATIVE") && !entered.contains("0: STICK"));
        assertTrue(run("break Alice 1 64 1").contains("Alice breaks a block at 1 64 1"));
        assertTrue(run("place Alice 1 64 1").contains("Alice places a block at 1 64 1"));
        // A second /build leaves build mode, after which clicks are cancelled again and the kit
        // returns.
        String left = run("Alice /build", "click Alice 8");
        assertTrue(left, left.contains("Du hast den BauModus verlassen."));
        assertTrue(left, left.contains("click cancelled"));
        String back = run("show Alice");
        assertTrue(back, back.contains("mode SURVIVAL") && back.contains("0: STICK") && back.contains("8: PAPER"));
    }

    @Test
    public void buildForAnotherPlayerTellsBothAndChecksTheTarget() throws Exception {
        start();
        run("op Alice", "join Alice", "join Bob");
        // /build with a name switches build mode for that player and tells both the sender and the
        // target.
        String on = run("Alice /build Bob", "show Bob");
        assertTrue(on, on.contains("[Alice] •● KnockFFA » Du hast für Bob den BauModus aktiviert."));
        assertTrue(on, on.contains("[Bob] •● KnockFFA » Du hast den BauModus betreten."));
        assertTrue(on, on.contains("mode CREATIVE"));
        String off = run("Alice /build Bob", "show Bob");
        assertTrue(off, off.contains("[Alice] •● KnockFFA » Du hast für Bob den BauModus deaktiviert."));
        assertTrue(off, off.contains("mode SURVIVAL") && off.contains("0: STICK"));
        // Offline targets, too many arguments, non-operators and the console are each refused with
        // their own message.
        assertTrue(run("Alice /build Carol").contains("Dieser Spieler ist nicht online."));
        assertTrue(run("Alice /build Bob Carol").contains("Benutzung: /build <Spielername>"));
        assertTrue(run("Bob /build").contains("[Bob] •● KnockFFA » Dazu hast du keine Berechtigung."));
        assertTrue(run("/build Bob").contains("Du musst ein Spieler sein, um diesen Befehl zu nutzen!"));
    }

    @Test
    public void knockffaPrintsFourInfoLinesOnlyWithoutArguments() throws Exception {
        start();
        run("join Alice");
        String info = run("Alice /knockffa");
        // Without arguments the command prints four lines.
        assertEquals(info, 4, info.split("\n").length);
        assertTrue(info, info.contains("[Alice] •● Lumora » Version: STABLE 1.0 (public)"));
        // With any argument the command prints nothing at all.
        assertEquals("", run("Alice /knockffa x"));
    }

    @Test
    public void reloadconfigReadsTheNewPrefixAndRebuildsSidebars() throws Exception {
        start();
        run("op Alice", "join Alice", "join Bob");
        Path config = dataFolder.toPath().resolve("config.yml");
        // Replaces the prefix line in the file while the server runs; the colour codes do not
        // appear in the printed text.
        Files.write(config, new String(Files.readAllBytes(config), UTF_8).replaceFirst("prefix: .*", "prefix: '&cArena &7'").getBytes(UTF_8));
        String reloaded = run("Alice /reloadconfig", "show Bob");
        assertTrue(reloaded, reloaded.contains("[Alice] Arena Die Konfiguartion wurde neu geladen."));
        // The sidebars of other online players are rebuilt with the new prefix as their title.
        assertTrue(reloaded, reloaded.contains("sidebar \"Arena \""));
        assertTrue(run("Bob /reloadconfig").contains("[Bob] Arena Dazu hast du keine Berechtigung."));
    }
}
