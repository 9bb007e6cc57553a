// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit;

public enum Material {
    STICK, PAPER, STAINED_GLASS_PANE, COMPASS, PUMPKIN, DIAMOND_SWORD, BARRIER, STAINED_CLAY
}
