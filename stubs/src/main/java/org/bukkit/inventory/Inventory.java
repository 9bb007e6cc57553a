// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.inventory;

import org.bukkit.Server;

/** A chest menu or a player's inventory: numbered slots and a title. */
public class Inventory {
    private final ItemStack[] items;
    private final String name;

    public Inventory(int size, String name) {
        this.items = new ItemStack[size];
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public ItemStack getItem(int slot) {
        return items[slot];
    }

    public void setItem(int slot, ItemStack item) {
        items[slot] = item;
    }

    public void clear() {
        java.util.Arrays.fill(items, null);
    }

    /** The title and each filled slot whose item has a name; unnamed panes are left out. */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder("\"" + Server.strip(name) + "\"");
        for (int slot = 0; slot < items.length; slot++) {
            String item = String.valueOf(items[slot]);
            if (items[slot] != null && !item.matches(".*\" ?\"")) {
                text.append("\n    ").append(slot).append(": ").append(item);
            }
        }
        return text.toString();
    }
}
