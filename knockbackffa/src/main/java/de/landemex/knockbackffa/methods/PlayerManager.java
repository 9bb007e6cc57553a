/*
 * Tracks two player states: build mode, recorded by player name, and spectating, recorded by
 * Player object. Callers add, remove and test membership through paired methods. getSpectate
 * returns the live list, so changes made through it alter the state directly.
 */
package de.landemex.knockbackffa.methods;

import java.util.ArrayList;

import org.bukkit.entity.Player;

public class PlayerManager {

    /**
     * ArrayList add does not check for an existing entry, so a name added twice needs two removes
     * before isBuildMode turns false.
     */
    private ArrayList<String> buildModePlayers = new ArrayList<String>();
    private ArrayList<Player> spectatorPlayers = new ArrayList<Player>();

    private String spectateItemName = "§2▶ §aSpectate";
    private String rankingItemName = "§2▶ §aRanking";
    private String shopItemName = "§2▶ §aShop";

    public void addBuild(Player player) {
        buildModePlayers.add(player.getName());
    }

    public void removeBuild(Player player) {
        buildModePlayers.remove(player.getName());
    }

    public boolean isBuildMode(Player player) {
        if(buildModePlayers.contains(player.getName())) {
            return true;
        } else {
            return false;
        }
    }

    public String getColoredName(Player player) {
        return "§e" + player.getName();
    }

    public boolean isSpectating(Player player) {
        if(spectatorPlayers.contains(player)) {
            return true;
        } else {
            return false;
        }
    }

    public void addSpectate(Player player) {
        spectatorPlayers.add(player);
    }

    public ArrayList<Player> getSpectate() {
        return spectatorPlayers;
    }

    public void removeSpectate(Player player) {
        spectatorPlayers.remove(player);
    }
}
