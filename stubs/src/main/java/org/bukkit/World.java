// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit;

public class World {
    private final String name;
    private boolean thundering = true;
    private boolean storm = true;
    private long time;

    public World(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setThundering(boolean thundering) {
        this.thundering = thundering;
    }

    public void setStorm(boolean storm) {
        this.storm = storm;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Only prints a line; Bukkit instead shows the effect to players within radius.
     */
    public void playEffect(Location location, Effect effect, int data, int radius) {
        Bukkit.server.print("[" + name + "] effect " + effect + " at " + location);
    }

    @Override
    public String toString() {
        return name + " (time " + time + (storm ? ", storm" : "") + (thundering ? ", thunder" : "") + ")";
    }
}
