// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit;

public enum Sound {
    NOTE_PIANO, ENDERDRAGON_WINGS, LEVEL_UP, ENDERMAN_DEATH
}
