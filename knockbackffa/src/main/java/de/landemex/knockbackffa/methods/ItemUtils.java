package de.landemex.knockbackffa.methods;

import java.util.ArrayList;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class ItemUtils {

    /**
     * The data value picks the colour of glass panes and clay, e.g. 5 green and 14 red clay.
     */
    public static ItemStack getItem(Material material, String name, String lore, int data, int amount) {
        ItemStack item = new ItemStack(material, amount, (short) data);
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(name);
        ArrayList<String> lores = new ArrayList<>();
        lores.add(lore);
        meta.setLore(lores);
        item.setItemMeta(meta);
        return item;
    }
}
