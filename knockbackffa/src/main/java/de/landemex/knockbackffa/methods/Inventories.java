/*
 * Builds 27-slot chest menus for editing a stored map, creating a new map and choosing the active
 * map, then opens the menu for the given player. The edit and create menus first fill every slot
 * with a filler pane, and fixed slots are then overwritten, so later setItem calls win. The create
 * menu reads the pending values kept in SetMapCommand's static fields. The edit and choose menus
 * read stored data through LocationAPI.
 */
package de.landemex.knockbackffa.methods;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.commands.SetMapCommand;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Inventories {

    /**
     * Shows the stored death and attack heights for mapname. LocationAPI returns 0 for a name that
     * is not in maps.yml, so an unknown map shows 0 rather than failing.
     */
    public static void openMapEdit(Player player, String mapname) {
        Inventory map = Bukkit.createInventory(null,27,"§6•§e● Map bearbeiten");

        ItemStack placeholder = ItemUtils.getItem(Material.STAINED_GLASS_PANE,"","",15,1);
        ItemStack glass = ItemUtils.getItem(Material.STAINED_GLASS_PANE," ","",0,1);
        ItemStack name = ItemUtils.getItem(Material.PAPER,"§6•§e● Mapname","§7"+mapname,0,1);
        ItemStack location = ItemUtils.getItem(Material.COMPASS,"§2•§a● Spawnpunkt","",0,1);
        ItemStack theight = ItemUtils.getItem(Material.PUMPKIN,"§2•§a● Todeshöhe","§7Y-Koordinate: "+KnockbackFFA.getInstance().getLocationAPI().getTodeshoehe(mapname),0,1);
        ItemStack aheight = ItemUtils.getItem(Material.DIAMOND_SWORD,"§2•§a● Angriffshöhe","§7Y-Koordinate: "+KnockbackFFA.getInstance().getLocationAPI().getAngriffshoehe(mapname),0,1);
        ItemStack cancel = ItemUtils.getItem(Material.BARRIER,"§4•§c● Abbruch","",0,1);
        ItemStack finish = ItemUtils.getItem(Material.STAINED_CLAY,"§2•§a● Bearbeitung abschließen","",5,1);

        // Layout after the fill: white panes in 0 and 8, name in 10, spawn in 12, death height in
        // 14, attack height in 16, cancel in 18 and finish in 26.
        for(int i = 0;i < 27;i++) {
            map.setItem(i,placeholder);
        }
        map.setItem(12,location);
        map.setItem(14,theight);
        map.setItem(16,aheight);
        map.setItem(26,finish);
        map.setItem(10,name);
        map.setItem(0,glass);
        map.setItem(8,glass);
        map.setItem(18,cancel);

        player.openInventory(map);
    }

    /**
     * Reflects the progress of a map being built from SetMapCommand's static state rather than
     * from maps.yml. A null spawn or an Integer.MAX_VALUE height counts as not yet set.
     */
    public static void openMapCreate(Player player, String mapname) {
        Inventory map = Bukkit.createInventory(null,27,"§6•§e● Map erstellen");

        ItemStack placeholder = ItemUtils.getItem(Material.STAINED_GLASS_PANE,"","",15,1);
        ItemStack glass = ItemUtils.getItem(Material.STAINED_GLASS_PANE," ","",0,1);
        ItemStack name = ItemUtils.getItem(Material.PAPER,"§6•§e● Mapname","§7"+mapname,0,1);

        ItemStack locationunset = ItemUtils.getItem(Material.COMPASS,"§4•§c● Spawnpunkt","§cNicht gesetzt",0,1);
        ItemStack location = ItemUtils.getItem(Material.COMPASS,"§2•§a● Spawnpunkt","§aGesetzt",0,1);

        ItemStack theightunset = ItemUtils.getItem(Material.PUMPKIN,"§4•§c● Todeshöhe","§cNicht gesetzt",0,1);
        ItemStack theight = ItemUtils.getItem(Material.PUMPKIN,"§2•§a● Todeshöhe","§aGesetzt",0,1);

        ItemStack aheightunset = ItemUtils.getItem(Material.DIAMOND_SWORD,"§4•§c● Angriffshöhe","§cNicht gesetzt",0,1);
        ItemStack aheight = ItemUtils.getItem(Material.DIAMOND_SWORD,"§2•§a● Angriffshöhe","§aGesetzt",0,1);

        ItemStack cancel = ItemUtils.getItem(Material.BARRIER,"§4•§c● Abbruch","",0,1);
        ItemStack finish = ItemUtils.getItem(Material.STAINED_CLAY,"§2•§a● Map erstellen","",5,1);
        ItemStack finishunable = ItemUtils.getItem(Material.STAINED_CLAY,"§4•§c● Map erstellen","§7Schließe die Konfiguartion erst ab",14,1);

        for(int i = 0;i < 27;i++) {
            map.setItem(i,placeholder);
        }
        if(SetMapCommand.spawnlocation==null){
            map.setItem(12,locationunset);
        }else{
            map.setItem(12,location);
        }
        if(SetMapCommand.todeshoehe==Integer.MAX_VALUE){
            map.setItem(14,theightunset);
        }else{
            map.setItem(14,theight);
        }
        if(SetMapCommand.angriffshoehe==Integer.MAX_VALUE){
            map.setItem(16,aheightunset);
        }else{
            map.setItem(16,aheight);
        }
        // The finish slot shows the red variant with a hint while any of the three values is
        // missing. For example, a set spawn and death height 60 with attack height still at
        // MAX_VALUE gives the red item.
        if(SetMapCommand.spawnlocation==null||SetMapCommand.todeshoehe==Integer.MAX_VALUE||SetMapCommand.angriffshoehe==Integer.MAX_VALUE){
            map.setItem(26,finishunable);
        }else{
            map.setItem(26,finish);
        }
        map.setItem(10,name);
        map.setItem(0,glass);
        map.setItem(8,glass);
        map.setItem(18,cancel);

        player.openInventory(map);
    }

    /**
     * Lists each top-level map key from maps.yml as a paper item, starting at slot 0, with no
     * filler or other controls placed.
     */
    public static void openForceMap(Player player) {
        Inventory map = Bukkit.createInventory(null,27,"§6•§e● Map auswählen");

        ItemStack refresh = ItemUtils.getItem(Material.BARRIER,"§cMap nicht gesetzt","",15,1);
        ItemStack glass = ItemUtils.getItem(Material.STAINED_GLASS_PANE," ","",0,1);

        // Map i goes into slot i. getMaps and getMapsByIndex walk the same key set, so index i names the
        // same map in both.
        for(int i = 0;i<KnockbackFFA.getInstance().getLocationAPI().getMaps().size();i++) {
            // getMapsByIndex is rebuilt from the configuration on each loop pass, and getMaps on
            // each condition check.
            ItemStack mapname = ItemUtils.getItem(Material.PAPER,"§6•§e● "+KnockbackFFA.getInstance().getLocationAPI().getMapsByIndex().get(i),"§8● §7Linksklick zum §eAuswählen",0,1);
            map.setItem(i,mapname);
        }

        player.openInventory(map);
    }

}
