// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.event.entity;

import org.bukkit.entity.Entity;

public class EntityDamageByEntityEvent extends EntityDamageEvent {
    private final Entity damager;

    public EntityDamageByEntityEvent(Entity damager, Entity entity, double damage) {
        super(entity, DamageCause.ENTITY_ATTACK, damage);
        this.damager = damager;
    }

    public Entity getDamager() {
        return damager;
    }
}
