/*
 * Integration tests of the map setup menus and map commands, driven through an operator's chat
 * lines, inventory clicks and moves. Afterwards maps.yml is read back as text. The finish slot of
 * setmap becomes usable only once the spawn, the death height and the attack height are collected.
 * editmap fills in an existing map's values, and maplist and forcemap work on maps written by
 * writeMaps.
 */
package de.landemex.knockbackffa;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/** Create, edit, list and force maps. */
public class MapIT extends ServerTest {

    @Test
    public void setmapCollectsSpawnAndHeightsThenSavesTheMap() throws Exception {
        start();
        // The spawn is taken from where Alice stands when she types Location, so she is moved
        // there first.
        run("op Alice", "join Alice", "move Alice 5.5 90 -3.5");
        String menu = run("Alice /setmap Arena");
        assertTrue(menu, menu.contains("opens \"•● Map erstellen\""));
        // Setup menu slots: 10 is the name, 12 the spawn, 14 the death height, 16 the attack
        // height, 18 cancels and 26 finishes.
        assertTrue(menu, menu.contains("10: PAPER [Arena] \"•● Mapname\""));
        assertTrue(menu, menu.contains("12: COMPASS [Nicht gesetzt] \"•● Spawnpunkt\""));
        // Red clay (data 14) marks the finish button as not ready yet.
        assertTrue(menu, menu.contains("26: STAINED_CLAY:14 [Schließe die Konfiguartion erst ab] \"•● Map erstellen\""));
        assertTrue(run("click Alice 12", "chat Alice Location").contains("Spawnlocation wurde gesetzt."));
        // The death height comes from Alice's y of 40.7 when she types Tod, and maps.yml later
        // stores 40, so the fraction is dropped.
        String todMenu = run("click Alice 14", "move Alice 5.5 40.7 -3.5", "chat Alice Tod");
        assertTrue(todMenu, todMenu.contains("14: PUMPKIN [Gesetzt] \"•● Todeshöhe\""));
        // The finish button stays withheld until the attack height is set as well.
        assertTrue(todMenu, todMenu.contains("26: STAINED_CLAY:14"));
        assertFalse(run("click Alice 26").contains("wurde erstellt"));
        // /setmap without a name reopens the setup in progress, and the attack height is taken
        // from y 100.
        String ready = run("Alice /setmap", "click Alice 16", "move Alice 5.5 100 -3.5", "chat Alice Angriff");
        // With all three values set, the finish slot turns to green clay (data 5) with empty lore.
        assertTrue(ready, ready.contains("26: STAINED_CLAY:5 [] \"•● Map erstellen\""));
        assertTrue(run("click Alice 26").contains("Die Map Arena wurde erstellt."));
        String maps = file("maps.yml");
        // The spawn is the position where Location was typed, 5.5 90 -3.5, with yaw and pitch 0;
        // both heights are stored as whole numbers.
        for (String value : new String[] {"Arena:", "world: world", "x: 5.5", "y: 90.0", "z: -3.5", "yaw: 0.0", "pitch: 0.0", "todeshoehe: 40", "angriffshoehe: 100"}) {
            assertTrue(maps, maps.contains(value));
        }
    }

    @Test
    public void setmapRefusesASecondMapAndWrongUseUntilCancelled() throws Exception {
        start();
        run("op Alice", "join Alice", "join Bob", "Alice /setmap Arena");
        // Only one setup runs at a time, so a second name is refused while Arena is still open.
        assertTrue(run("Alice /setmap Sky").contains("Es wird bereits eine Map erstellt."));
        assertTrue(run("Alice /setmap").contains("opens \"•● Map erstellen\""));
        assertTrue(run("Alice /setmap a b").contains("Benutzung: /setmap <Mapname>"));
        assertTrue(run("Bob /setmap Sky").contains("[Bob] •● KnockFFA » Dazu hast du keine Berechtigung."));
        assertTrue(run("/setmap Sky").contains("Du musst ein Spieler sein"));
        // Slot 18 cancels the setup; after that, a new name starts a fresh setup with the spawn
        // unset again.
        assertTrue(run("click Alice 18").contains("Das Setup wurde abgebrochen."));
        assertTrue(run("Alice /setmap Sky").contains("10: PAPER [Sky]"));
        assertTrue(run("Alice /setmap").contains("12: COMPASS [Nicht gesetzt]"));
    }

    @Test
    public void editmapShowsStoredHeightsAndSavesAChange() throws Exception {
        writeMaps("Arena");
        start();
        run("op Alice", "join Alice", "wait 10");
        String unknown = run("Alice /editmap Nowhere");
        assertTrue(unknown, unknown.contains("Die Map Nowhere existiert nicht."));
        assertTrue(unknown, unknown.contains("Lasse dir alle verfügbaren Maps mit /maplist anzeigen."));
        String menu = run("Alice /editmap Arena");
        assertTrue(menu, menu.contains("opens \"•● Map bearbeiten\""));
        // Arena from writeMaps has a death height of 50 and an attack height of 80, shown here as
        // lore.
        assertTrue(menu, menu.contains("14: PUMPKIN [Y-Koordinate: 50] \"•● Todeshöhe\""));
        assertTrue(menu, menu.contains("16: DIAMOND_SWORD [Y-Koordinate: 80] \"•● Angriffshöhe\""));
        assertTrue(run("click Alice 14", "move Alice 10.5 55 0.5", "chat Alice Tod").contains("Todeshöhe wurde gesetzt."));
        assertTrue(run("click Alice 26").contains("Die Map Arena wurde bearbeitet."));
        String maps = file("maps.yml");
        // Only the death height changes, to 55 from y 55; the attack height of 80 and the spawn y
        // of 70 stay as they were.
        assertTrue(maps, maps.contains("todeshoehe: 55"));
        assertTrue(maps, maps.contains("angriffshoehe: 80"));
        assertTrue(maps, maps.contains("y: 70.0"));
    }

    @Test
    public void maplistNamesTheMapsOrSaysThereAreNone() throws Exception {
        start();
        run("join Alice");
        assertTrue(run("Alice /maplist").contains("Es wurde noch keine Maps erstellt."));
        assertTrue(run("/maplist").contains("Du musst ein Spieler sein"));
        // The maps are written while the server is stopped and are picked up by a fresh start.
        server.stop();
        writeMaps("Arena", "Sky");
        start();
        run("join Alice");
        // Names are joined with commas in file order, and the count comes last.
        assertTrue(run("Alice /maplist").contains("[Alice] •● KnockFFA » Verfügbare Maps: Arena, Sky (2)"));
    }

    @Test
    public void forcemapMovesEveryoneToTheChosenMap() throws Exception {
        writeMaps("Arena", "Sky");
        start();
        // Alice enters build mode first, so the test can check that the forced map gives her the
        // kit back.
        run("op Alice", "join Alice", "join Bob", "wait 10", "Alice /build");
        String menu = run("Alice /forcemap");
        assertTrue(menu, menu.contains("0: PAPER [● Linksklick zum Auswählen] \"•● Arena\""));
        assertTrue(menu, menu.contains("1: PAPER [● Linksklick zum Auswählen] \"•● Sky\""));
        // Slot 1 is Sky, the second map; every online player is told and moved.
        String forced = run("click Alice 1");
        assertTrue(forced, forced.contains("[Bob] •● KnockFFA » Die Map Sky wird jetzt benutzt."));
        assertTrue(forced, forced.contains("[Alice] •● KnockFFA » Die Map Sky wird jetzt benutzt."));
        String bob = run("show Bob");
        // Sky is map 1 from writeMaps, so its spawn is at 20.5 120 0.5.
        assertTrue(bob, bob.contains("at world 20.5 120.0 0.5"));
        assertTrue(bob, bob.contains("3 » Sky"));
        // The kit comes back, so Alice leaves build mode's creative inventory.
        String alice = run("show Alice");
        assertTrue(alice, alice.contains("mode SURVIVAL") && alice.contains("0: STICK"));
        assertTrue(run("Bob /forcemap").contains("Dazu hast du keine Berechtigung."));
    }
}
