// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.entity;

/** Anything that can deal or take a hit; here only players. */
public interface Entity {
}
