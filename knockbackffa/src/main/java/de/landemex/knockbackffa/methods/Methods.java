/*
 * Static helpers for map rotation plus small utilities: listing maps to a player, rounding,
 * switching the active map and fetching one line over HTTP. Switching writes the static
 * KnockbackFFA.mapname, then walks every online player to refresh the scoreboard, teleport them to
 * the spawn returned by LocationAPI, announce the change and play a sound. forceMap also reloads
 * each player's items through JoinQuitListener.
 */
package de.landemex.knockbackffa.methods;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.Listeners.JoinQuitListener;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Random;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.entity.Player;

public class Methods {

    /**
     * Joins the names with a grey comma separator; for example, a, b and c give "a§8, §eb§8, §ec"
     * followed by the count (3). With no maps it sends a separate message and returns.
     */
    public static void getMaps(Player player) {
        String maps = null;
        if(KnockbackFFA.getInstance().getLocationAPI().getMaps().size()==0) {
            player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Es wurde noch §ckeine §7Maps erstellt§8.");
            return;
        }
        for(int i = 0;i<KnockbackFFA.getInstance().getLocationAPI().getMaps().size();i++) {
            if(maps==null) {
                maps = KnockbackFFA.getInstance().getLocationAPI().getMaps().get(i);
            } else {
                maps=maps+"§8, §e"+ KnockbackFFA.getInstance().getLocationAPI().getMaps().get(i);
            }
        }
        player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Verfügbare Maps: §e" + maps + " §7(" + KnockbackFFA.getInstance().getLocationAPI().getMaps().size() + ")");
    }

    /**
     * Scales, rounds with Math.round and scales back. For example, round(3.14159, 2) turns 314.159
     * into 314 and then 3.14.
     */
    public static double round(double value, int decimalPoints) {
        double d = Math.pow(10,decimalPoints);
        return Math.round(value*d)/d;
    }

    public static void loadMap() {
        if(KnockbackFFA.getInstance().getLocationAPI().getMapsByIndex().isEmpty()) {
            return;
        }
        // oldmap is null before the first load; equalsIgnoreCase then returns false, so the first
        // draw is kept.
        String oldmap = KnockbackFFA.mapname;
        Random random = new Random();
        // Draws a uniform index into getMapsByIndex, whose keys run from 0 to size - 1.
        int randomzahl = random.nextInt(KnockbackFFA.getInstance().getLocationAPI().getMaps().size());
        KnockbackFFA.mapname = KnockbackFFA.getInstance().getLocationAPI().getMapsByIndex().get(randomzahl);
        // Pick again when the same map was drawn, as long as another map exists
        if(KnockbackFFA.mapname.equalsIgnoreCase(oldmap) && KnockbackFFA.getInstance().getLocationAPI().getMaps().size() > 1) {
            // Each retry is a new recursive call. With two maps, each draw repeats the old one
            // with probability 1/2, so about 2 draws are needed on average.
            loadMap();
            return;
        }
        for(Player online : Bukkit.getOnlinePlayers()) {
            KnockbackFFA.getInstance().getScoreBoardAPI().updateMap(online);
            online.teleport(KnockbackFFA.getInstance().getLocationAPI().getLocation(KnockbackFFA.getInstance().getMap()));
            online.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Die Map §e"+KnockbackFFA.mapname+" §7wird jetzt benutzt§8.");
            online.playSound(online.getLocation(), Sound.ENDERMAN_DEATH,1,1);
        }
    }
    /**
     * Unknown names are ignored without a message. Unlike loadMap, this accepts the current map
     * and also reloads each player's items.
     */
    public static void forceMap(String mapname) {
        if(KnockbackFFA.getInstance().getLocationAPI().locationExists(mapname)) {
            KnockbackFFA.mapname=mapname;
            for(Player online : Bukkit.getOnlinePlayers()) {
                KnockbackFFA.getInstance().getScoreBoardAPI().updateMap(online);
                online.teleport(KnockbackFFA.getInstance().getLocationAPI().getLocation(KnockbackFFA.getInstance().getMap()));
                online.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Die Map §e"+KnockbackFFA.mapname+" §7wird jetzt benutzt§8.");
                online.playSound(online.getLocation(), Sound.ENDERMAN_DEATH,1,1);
                JoinQuitListener.loadItems(online);
            }

        }
    }

    /**
     * Returns the first line of the response body, or null on any exception, which is reported on
     * the console. Try-with-resources closes the reader before the finally block disconnects.
     */
    public static String updatecheck() {
        try {
            HttpURLConnection con = (HttpURLConnection) new URL("https://updates.example/systems/knockbackffa.php").openConnection();
            con.setDoOutput(true);
            con.setRequestMethod("GET");
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()))) {
                return reader.readLine();
            } finally {
                con.disconnect();
            }
        } catch (Exception ex) {
            Bukkit.getConsoleSender().sendMessage(KnockbackFFA.getInstance().getPrefix() + "§cKann Verbindung zu SpigotMC nicht herstellen.");
        }
        return null;
    }
}
