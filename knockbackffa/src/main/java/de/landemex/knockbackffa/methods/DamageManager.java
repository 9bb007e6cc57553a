/*
 * Holds at most one Damage per damaged player and keeps each record's scheduled task in step with
 * the map.
 */
package de.landemex.knockbackffa.methods;

import java.util.HashMap;

import org.bukkit.entity.Player;

public class DamageManager {

    private HashMap<Player,Damage> damage=new HashMap<>();

    public HashMap<Player, Damage> getDamage() {
        return damage;
    }

    /**
     * Stops the old record's task before replacing it, so a stale timer cannot later remove the
     * newer entry. The caller must start the new Damage itself.
     */
    public void addDamage(Player damaged, Damage damage) {
        if(getDamage().containsKey(damaged)) {
            getDamage().get(damaged).stop();
        }
        getDamage().put(damaged,damage);
    }
    /**
     * A player with no entry is ignored.
     */
    public void removePlayer(Player player) {
        if(getDamage().containsKey(player)) {
            getDamage().get(player).stop();
            getDamage().remove(player);
        }
    }

}
