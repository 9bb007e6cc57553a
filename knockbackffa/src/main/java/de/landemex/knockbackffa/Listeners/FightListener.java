/*
 * Turns the map's getTodeshoehe height into a kill zone and keeps players' health, hunger and
 * drops out of play. onDamage records who last hit each victim in lastDamagers and schedules an
 * expiring runnable in expiryTimers. onMove reads that credit when the victim drops below the
 * height, pays the kill and death stats, and sends the victim back to the map spawn. The remaining
 * handlers cancel fall damage, hunger changes and hits from above getAngriffshoehe, cut attack
 * damage to 0.01, clear drops and set the respawn point.
 */
package de.landemex.knockbackffa.Listeners;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.database.SQLStats;
import de.landemex.knockbackffa.methods.Config;

import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.Effect;
import org.bukkit.Sound;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDamageEvent;
import org.bukkit.event.entity.FoodLevelChangeEvent;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerMoveEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class FightListener implements Listener {

    /**
     * Keyed by victim, holding the last player who hit them; onDamage writes entries, and onMove
     * or the expiry runnable removes them.
     */
    HashMap<Player, Player> lastDamagers;
    /**
     * Keyed by victim; the expiry timer of the latest credit, the only one that may remove it.
     */
    HashMap<Player, Runnable> expiryTimers;

    public FightListener() {
        this.lastDamagers = new HashMap<>();
        this.expiryTimers = new HashMap<>();
    }

    @EventHandler
    public void onMove(PlayerMoveEvent event) {
        Player player = event.getPlayer();
        if (KnockbackFFA.getInstance().getMap() != null) {
            // The check runs for any player not in build mode, and for build-mode players only
            // while flight is allowed.
            if (!KnockbackFFA.getInstance().getPlayerManager().isBuildMode(player) || player.getAllowFlight()) {
                // Strictly below the threshold: with getTodeshoehe 50, a player at Y 49.5 triggers
                // the death and a player at Y 50 does not.
                if (player.getLocation().getY() < KnockbackFFA.getInstance().getLocationAPI().getTodeshoehe(KnockbackFFA.getInstance().getMap())) {
                    if (lastDamagers.containsKey(player)) {
                        player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du wurdest von " + KnockbackFFA.getInstance().getPlayerManager().getColoredName(lastDamagers.get(player)) + " §7getötet§8.");
                        lastDamagers.get(player).sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast " + KnockbackFFA.getInstance().getPlayerManager().getColoredName(player) + " §7getötet§8.");
                        SQLStats.addKills(lastDamagers.get(player).getUniqueId().toString(), 1);
                        SQLStats.addKillstreak(lastDamagers.get(player).getUniqueId().toString(), 1);
                        // The killer's XP level shows the killstreak just stored, so the database
                        // is read back after both increments.
                        lastDamagers.get(player).setLevel(SQLStats.getKillstreak(lastDamagers.get(player).getUniqueId().toString()));
                        KnockbackFFA.getInstance().getScoreBoardAPI().updateKills(lastDamagers.get(player));
                        // The credit is spent here, so a second fall before any new hit counts as
                        // a plain death.
                        lastDamagers.remove(player);
                    } else {
                        player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du bist §cgestorben§8.");
                    }
                    // Teleporting to the map spawn lifts the player back above the threshold, so
                    // the next move event does not repeat the death.
                    player.teleport(KnockbackFFA.getInstance().getLocationAPI().getLocation(KnockbackFFA.getInstance().getMap()));
                    player.getWorld().playEffect(player.getLocation(), Effect.ENDER_SIGNAL, 15, 15);
                    player.playSound(player.getLocation(), Sound.ENDERDRAGON_WINGS, 1, 1);
                    SQLStats.addDeaths(player.getUniqueId().toString(), 1);
                    // The victim's streak and level both go back to 0 on every fall, whether or
                    // not anyone is credited.
                    SQLStats.setKillstreak(player.getUniqueId().toString(), 0);
                    player.setLevel(0);
                }
            }
        }
    }

    @EventHandler
    public void onDeath(PlayerDeathEvent event) {
        event.getDrops().clear();
    }

    @EventHandler
    public void onRespawn(PlayerRespawnEvent event) {
        // Each respawn goes to the spawn of the current map rather than the world spawn.
        event.setRespawnLocation(KnockbackFFA.getInstance().getLocationAPI().getLocation(KnockbackFFA.getInstance().getMap()));
    }

    @EventHandler
    public void onFallDamage(EntityDamageEvent event ) {
        if ( event.getCause().equals( EntityDamageEvent.DamageCause.FALL ) ) {
            event.setCancelled ( true );
        }
        if (event.getCause().equals(EntityDamageEvent.DamageCause.ENTITY_ATTACK)) {
            // The hit still lands as a damage event, but each one costs only 0.01 health.
            event.setDamage(0.01);
        }
    }

    @EventHandler
    public void onDamage(EntityDamageByEntityEvent event) {
        if (event.getDamager() instanceof Player) {
            if (event.getEntity() instanceof Player) {
                Player damager = (Player) event.getDamager();
                Player player = (Player) event.getEntity();
                // A credit is recorded only when both players are above getTodeshoehe, so hits on
                // someone already falling through the zone are not counted.
                if (damager.getLocation().getY() > KnockbackFFA.getInstance().getLocationAPI().getTodeshoehe(KnockbackFFA.getInstance().getMap())) {
                    if (player.getLocation().getY() > KnockbackFFA.getInstance().getLocationAPI().getTodeshoehe(KnockbackFFA.getInstance().getMap())) {
                        if (lastDamagers.containsKey(player)) {
                            // A repeat hit by the same player returns early and schedules no new
                            // timer, so the first hit's expiry still applies.
                            if (lastDamagers.get(player).getName().equalsIgnoreCase(damager.getName())) {
                                return;
                            }
                            lastDamagers.remove(player);
                        }
                        lastDamagers.put(player, damager);
                        Runnable expiry = new Runnable() {
                            @Override
                            public void run() {
                                // An earlier hit's timer leaves a newer credit alone.
                                if (expiryTimers.get(player) == this) {
                                    expiryTimers.remove(player);
                                    lastDamagers.remove(player);
                                }
                            }
                        };
                        expiryTimers.put(player, expiry);
                        // Bukkit counts delay in ticks at 20 per second, so a getDamagedRemove
                        // value of 5 gives 100 ticks before the credit lapses.
                        Bukkit.getScheduler().runTaskLater(KnockbackFFA.getInstance(), expiry, 20 * Config.getDamagedRemove());
                    }
                }
            }
        }
    }

    @EventHandler
    public void onFight(EntityDamageByEntityEvent e) {
        if (!(e.getDamager() instanceof Player)) {
            return;
        }
        Player p = (Player) e.getDamager();
        // A damager strictly above the map's getAngriffshoehe cannot hit: with a height of 80, Y
        // 81 is cancelled and Y 80 is not.
        if(p.getLocation().getY() >KnockbackFFA.getInstance().getLocationAPI().getAngriffshoehe(KnockbackFFA.getInstance().getMap())){
            e.setCancelled(true);
        }
    }

    @EventHandler
    public void onFoodChange(FoodLevelChangeEvent event) {
        // Every food change is cancelled, so hunger never moves.
        event.setCancelled(true);
    }

}
