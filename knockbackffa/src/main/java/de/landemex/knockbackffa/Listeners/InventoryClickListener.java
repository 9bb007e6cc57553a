/*
 * Drives three chest menus, told apart by inventory title: map creation, map editing and map
 * selection. In the creation and editing menus, the spawn and height buttons close the menu and
 * add the player to a static set in SetMapCommand or EditMapCommand, with a prompt naming the chat
 * word to type next. Cancel and finish both reset that class's static draft (name, spawn, both
 * heights and the flag); finish first passes the draft to LocationAPI.setLocation. Because the
 * draft lives in static fields, there is one shared draft per command class, not one per player.
 * Selecting a map forces it, recomputes the ranking and refreshes every online player's
 * scoreboard. Outside build mode, every click in any inventory is cancelled.
 */
package de.landemex.knockbackffa.Listeners;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.commands.EditMapCommand;
import de.landemex.knockbackffa.commands.SetMapCommand;
import de.landemex.knockbackffa.database.Ranking;
import de.landemex.knockbackffa.methods.Methods;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;

public class InventoryClickListener implements Listener {

    @EventHandler
    public void onClick(InventoryClickEvent event) {
        try {
            // getWhoClicked returns a HumanEntity, and the cast assumes a Player clicked.
            Player player = (Player) event.getWhoClicked();
            // Titles are matched ignoring case, and each menu's buttons are checked only inside
            // its own title block, so the "Abbruch" label can appear in both menus.
            if (event.getClickedInventory().getName().equalsIgnoreCase("§6•§e● Map erstellen")) {
                // Cancelling first stops any item in the menu from being taken, whether or not a
                // button matches.
                event.setCancelled(true);
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4•§c● Spawnpunkt")) {
                    player.closeInventory();
                    SetMapCommand.creationspawn.add(player);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Gehe zum Mapspawn und schreibe dann §eLocation §7in den Chat§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4•§c● Todeshöhe")) {
                    // Flight is turned on so the player can hover at the height they want before
                    // typing the chat word.
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.closeInventory();
                    SetMapCommand.creationtodeshoehe.add(player);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Fliege zur gewünschten Todeshöhe und schreibe dann §eTod §7in den Chat§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4•§c● Angriffshöhe")) {
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.closeInventory();
                    SetMapCommand.creationangriffshoehe.add(player);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Fliege zur gewünschten Angriffshöhe und schreibe dann §eAngriff §7in den Chat§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4•§c● Abbruch")) {
                    player.setAllowFlight(false);
                    player.setFlying(false);
                    player.closeInventory();
                    // These are the same reset values the finish button uses, so the next setup
                    // starts from an empty draft.
                    SetMapCommand.mapname = null;
                    SetMapCommand.spawnlocation = null;
                    SetMapCommand.todeshoehe = Integer.MAX_VALUE;
                    SetMapCommand.angriffshoehe = Integer.MAX_VALUE;
                    // Clearing mapcreation ends the creation session for everyone, since the flag
                    // is static.
                    SetMapCommand.mapcreation = false;
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Das Setup wurde §cabgebrochen§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2•§a● Map erstellen")) {
                    player.setAllowFlight(false);
                    player.setFlying(false);
                    player.closeInventory();
                    // The map is saved before the draft is reset; in the other order, setLocation
                    // would receive the nulls and Integer.MAX_VALUE values.
                    KnockbackFFA.getInstance().getLocationAPI().setLocation(SetMapCommand.spawnlocation, SetMapCommand.mapname, SetMapCommand.todeshoehe, SetMapCommand.angriffshoehe);
                    // The message reads mapname before the reset below clears it.
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Die Map §e" + SetMapCommand.mapname + "§7 wurde erstellt§8.");
                    player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du kannst die Map jederzeit mit §c/editmap <Mapname> §7bearbeiten§8.");
                    SetMapCommand.mapname = null;
                    SetMapCommand.spawnlocation = null;
                    SetMapCommand.todeshoehe = Integer.MAX_VALUE;
                    SetMapCommand.angriffshoehe = Integer.MAX_VALUE;
                    SetMapCommand.mapcreation = false;
                }
            }
            if (event.getClickedInventory().getName().equalsIgnoreCase("§6•§e● Map bearbeiten")) {
                event.setCancelled(true);
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2•§a● Spawnpunkt")) {
                    player.closeInventory();
                    // Editing uses EditMapCommand's sets, separate from SetMapCommand's, so a
                    // creation and an edit keep separate drafts.
                    EditMapCommand.creationspawn.add(player);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Gehe zum Mapspawn und schreibe dann §eLocation §7in den Chat§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2•§a● Todeshöhe")) {
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.closeInventory();
                    EditMapCommand.creationtodeshoehe.add(player);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Fliege zur gewünschten Todeshöhe und schreibe dann §eTod §7in den Chat§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2•§a● Angriffshöhe")) {
                    player.setAllowFlight(true);
                    player.setFlying(true);
                    player.closeInventory();
                    EditMapCommand.creationangriffshoehe.add(player);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Fliege zur gewünschten Angriffshöhe und schreibe dann §eAngriff §7in den Chat§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§4•§c● Abbruch")) {
                    player.setAllowFlight(false);
                    player.setFlying(false);
                    player.closeInventory();
                    EditMapCommand.mapname = null;
                    EditMapCommand.spawnlocation = null;
                    EditMapCommand.todeshoehe = Integer.MAX_VALUE;
                    EditMapCommand.angriffshoehe = Integer.MAX_VALUE;
                    EditMapCommand.mapedit = false;
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Das Setup wurde §cabgebrochen§8.");
                }
                if (event.getCurrentItem().getItemMeta().getDisplayName().equalsIgnoreCase("§2•§a● Bearbeitung abschließen")) {
                    player.setAllowFlight(false);
                    player.setFlying(false);
                    player.closeInventory();
                    // Finishing an edit calls the same setLocation as creation, with the loaded
                    // name, so the map is saved again under that name.
                    KnockbackFFA.getInstance().getLocationAPI().setLocation(EditMapCommand.spawnlocation, EditMapCommand.mapname, EditMapCommand.todeshoehe, EditMapCommand.angriffshoehe);
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Die Map §e" + EditMapCommand.mapname + "§7 wurde bearbeitet§8.");
                    player.playSound(player.getLocation(), Sound.LEVEL_UP, 1, 1);
                    EditMapCommand.mapname = null;
                    EditMapCommand.spawnlocation = null;
                    EditMapCommand.todeshoehe = Integer.MAX_VALUE;
                    EditMapCommand.angriffshoehe = Integer.MAX_VALUE;
                    EditMapCommand.mapedit = false;
                }
            }
            if (event.getClickedInventory().getName().equalsIgnoreCase("§6•§e● Map auswählen")) {
                event.setCancelled(true);
                // The map name is the item's display name after its first seven characters.
                String mapname = event.getCurrentItem().getItemMeta().getDisplayName().substring(7);
                Methods.forceMap(mapname);
                // The ranking is rebuilt after the map switch, then each online player's
                // scoreboard is refreshed so it shows the new standing.
                Ranking.setRanking();
                for (Player all : Bukkit.getOnlinePlayers()) {
                    KnockbackFFA.getInstance().getScoreBoardAPI().updatePlatz(all);
                }
            }
            // This runs after the menu checks, so in any other inventory only players in build
            // mode can move items.
            if (!KnockbackFFA.getInstance().getPlayerManager().isBuildMode(player)) {
                event.setCancelled(true);
            }
        } catch (NullPointerException e){
            // clicks outside an inventory or on empty slots are ignored
        }
    }

}
