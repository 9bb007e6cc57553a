// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scoreboard.Scoreboard;

/** An online player; a new object on every join, as on a real server. */
public class Player implements Entity, CommandSender, OfflinePlayer {
    private final String name;
    private Location location;
    private GameMode gameMode = GameMode.SURVIVAL;
    private int level;
    private double maxHealth = 20;
    private double health = 20;
    private int foodLevel = 20;
    private boolean allowFlight;
    private boolean flying;
    private int heldSlot;
    private final Inventory inventory = new Inventory(36, "Inventory");
    private Inventory openInventory;
    private Scoreboard scoreboard;

    public Player(String name, Location location) {
        this.name = name;
        this.location = location;
    }

    /** The offline-mode UUID, derived from the name. */
    public static UUID offlineUUID(String name) {
        return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
    }

    @Override
    public void sendMessage(String message) {
        Bukkit.getServer().print("[" + name + "] " + Server.strip(message));
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public UUID getUniqueId() {
        // Always the offline-mode UUID here; a server in online mode gives the account's UUID
        // instead.
        return offlineUUID(name);
    }

    @Override
    public boolean isOnline() {
        return Bukkit.getPlayer(name) == this;
    }

    /**
     * The permission is ignored, so ops have every permission and others none, while Bukkit also
     * applies each permission's default, which can grant it to non-ops.
     */
    public boolean hasPermission(String permission) {
        return Bukkit.getServer().isOp(name);
    }

    public Location getLocation() {
        return location;
    }

    public boolean teleport(Location location) {
        // No PlayerTeleportEvent is fired and the result is always true, unlike Bukkit, where a
        // cancelled teleport returns false.
        this.location = location;
        return true;
    }

    public World getWorld() {
        return location.getWorld();
    }

    public void playSound(Location location, Sound sound, float volume, float pitch) {
        Bukkit.getServer().print("[" + name + "] sound " + sound);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public Inventory getInventory() {
        return inventory;
    }

    public void setMaxHealth(double maxHealth) {
        this.maxHealth = maxHealth;
    }

    public double getHealth() {
        return health;
    }

    public void setHealth(double health) {
        // No range check here; Bukkit throws IllegalArgumentException for health below 0 or above
        // the maximum.
        this.health = health;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public int getFoodLevel() {
        return foodLevel;
    }

    public boolean getAllowFlight() {
        return allowFlight;
    }

    public void setAllowFlight(boolean allowFlight) {
        this.allowFlight = allowFlight;
    }

    public void setFlying(boolean flying) {
        this.flying = flying;
    }

    public void openInventory(Inventory inventory) {
        openInventory = inventory;
        Bukkit.getServer().print("[" + name + "] opens " + inventory);
    }

    public void closeInventory() {
        openInventory = null;
    }

    public Inventory getOpenInventory() {
        // Null when nothing is open, unlike Bukkit, which then returns the player's own crafting
        // view; the host's click action depends on this null.
        return openInventory;
    }

    public void setHeldItemSlot(int slot) {
        heldSlot = slot;
    }

    public ItemStack getItemInHand() {
        return inventory.getItem(heldSlot);
    }

    public Scoreboard getScoreboard() {
        // Null until set, whereas Bukkit starts each player on the main scoreboard.
        return scoreboard;
    }

    public void setScoreboard(Scoreboard scoreboard) {
        this.scoreboard = scoreboard;
    }

    /** What the host's show line prints. */
    @Override
    public String toString() {
        return name + " at " + location + "\n  mode " + gameMode + ", level " + level + ", health " + health + "/" + maxHealth
                + ", food " + foodLevel + ", flight " + (allowFlight ? "allowed" : "off") + (flying ? ", flying" : "")
                + ", held slot " + heldSlot + "\n  inventory " + inventory
                + "\n  open " + (openInventory == null ? "nothing" : openInventory.toString())
                + "\n  sidebar " + (scoreboard == null ? "none" : scoreboard.toString());
    }
}
