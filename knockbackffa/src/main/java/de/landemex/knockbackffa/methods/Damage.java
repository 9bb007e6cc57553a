/*
 * Remembers which player last hit another and, once started, schedules a one-shot task that later
 * removes the damaged player's entry from the plugin's DamageManager.
 */
package de.landemex.knockbackffa.methods;

import de.landemex.knockbackffa.KnockbackFFA;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class Damage {

    private int taskId;
    private Player damager,damaged;

    public Damage(Player damaged, Player damager) {
        this.damaged=damaged;
        this.damager=damager;
    }

    public Player getDamager() {
        return damager;
    }

    /**
     * The delay is 200 server ticks. When it fires, the task cancels its own id and then asks
     * DamageManager to drop the damaged player.
     */
    public void start() {
        taskId = Bukkit.getScheduler().scheduleSyncDelayedTask(KnockbackFFA.getInstance(), new Runnable() {
            @Override
            public void run() {
                stop();
                KnockbackFFA.getInstance().getDamageManager().removePlayer(damaged);
            }
        },200);
    }
    public void stop() {
        Bukkit.getScheduler().cancelTask(taskId);
    }

}
