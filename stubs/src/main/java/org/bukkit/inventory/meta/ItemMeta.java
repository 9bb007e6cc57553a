// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;
import org.bukkit.enchantments.Enchantment;

public class ItemMeta {
    private String displayName;
    private List<String> lore;
    private final Map<Enchantment, Integer> enchants = new LinkedHashMap<>();

    public ItemMeta() {
    }

    public ItemMeta(ItemMeta other) {
        displayName = other.displayName;
        lore = other.lore == null ? null : new ArrayList<>(other.lore);
        enchants.putAll(other.enchants);
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setLore(List<String> lore) {
        this.lore = lore == null ? null : new ArrayList<>(lore);
    }

    /**
     * The level-limit flag is ignored and true is always returned, unlike Bukkit, which rejects
     * out-of-range levels without it.
     */
    public boolean addEnchant(Enchantment enchantment, int level, boolean ignoreLevelRestriction) {
        enchants.put(enchantment, level);
        return true;
    }

    /**
     * Always false here; Bukkit checks held enchantments.
     */
    public boolean hasConflictingEnchant(Enchantment enchantment) {
        return false;
    }

    /** Enchantments and lore first, the name last, as in " {KNOCKBACK=1} [lore] \"name\"". */
    @Override
    public String toString() {
        StringBuilder text = new StringBuilder();
        if (!enchants.isEmpty()) {
            text.append(" ").append(enchants);
        }
        if (lore != null) {
            text.append(" [").append(Server.strip(String.join(" / ", lore))).append("]");
        }
        return text.append(" \"").append(displayName == null ? "" : Server.strip(displayName)).append("\"").toString();
    }
}
