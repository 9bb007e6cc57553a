/*
 * Persists map definitions in plugins/KnockbackFFA/maps.yml, one top-level section per map name
 * holding world, coordinates, view angles, death height and attack height. The file is loaded once
 * when the object is built. setLocation changes the in-memory configuration and saves at once, and
 * every reader queries that same in-memory copy. The set of top-level keys is the list of maps.
 */
package de.landemex.knockbackffa.methods;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public class LocationAPI {

    /**
     * The path is relative to the server's working directory.
     */
    public File file = new File("plugins/KnockbackFFA", "maps.yml");
    public FileConfiguration configuration = YamlConfiguration.loadConfiguration(file);

    /**
     * Overwrites every field under mapname, creating the section if it is new. Yaw and pitch are
     * widened to double for storage. If the save fails, the change stays in memory only and the
     * error is printed to stderr.
     */
    public void setLocation(Location loc, String mapname,int todeshoehe,int angriffshoehe) {

        String world = loc.getWorld().getName();
        double x = loc.getX();
        double y = loc.getY();
        double z = loc.getZ();
        double yaw = loc.getYaw();
        double pitch = loc.getPitch();

        configuration.set(mapname + ".world", world);
        configuration.set(mapname + ".x", x);
        configuration.set(mapname + ".y", y);
        configuration.set(mapname + ".z", z);
        configuration.set(mapname + ".yaw", yaw);
        configuration.set(mapname + ".pitch", pitch);
        configuration.set(mapname + ".todeshoehe",todeshoehe);
        configuration.set(mapname + ".angriffshoehe",angriffshoehe);

        try {
            configuration.save(file);
        } catch (IOException e) {
            System.err.println("Die Location "+
                    mapname + " konnte nicht gespeichert werden.");
            e.printStackTrace();
        }

    }

    /**
     * Missing keys read as 0 for numbers and null for the world name. Bukkit.getWorld yields null
     * for a world that is not loaded. Yaw and pitch are narrowed back to float.
     */
    public Location getLocation(String mapname) {

        String world = configuration.getString(mapname + ".world");
        double x = configuration.getDouble(mapname + ".x");
        double y = configuration.getDouble(mapname + ".y");
        double z = configuration.getDouble(mapname + ".z");
        double yaw = configuration.getDouble(mapname + ".yaw");
        double pitch = configuration.getDouble(mapname + ".pitch");

        Location loc = new Location(Bukkit.getWorld(world), x, y, z);
        loc.setYaw((float) yaw);
        loc.setPitch((float) pitch);
        return loc;
    }

    /**
     * Returns 0 when the map section is absent, so callers cannot tell an unknown map from a
     * stored height of 0.
     */
    public int getTodeshoehe(String mapname) {
        int todeshoehe = 0;
        if (locationExists(mapname)) {
            todeshoehe = configuration.getInt(mapname + ".todeshoehe");
            }
        return todeshoehe;
    }

    public int getAngriffshoehe(String mapname) {
        int angriffshoehe = 0;
        if (locationExists(mapname)) {
            angriffshoehe = configuration.getInt(mapname + ".angriffshoehe");
        }
        return angriffshoehe;
    }

    /**
     * True when any path named mapname exists, which for a map is its top-level section.
     */
    public boolean locationExists(String mapname) {
        if(configuration.contains(mapname)) {
            return true;
        }
        return false;
    }

    /**
     * Uses only top-level keys, via getKeys(false), in the configuration's iteration order, and
     * builds a new list on every call.
     */
    public List<String> getMaps() {
        List<String> maps = new ArrayList<>();
        for(String mapname : configuration.getKeys(false)) {
            maps.add(mapname);
        }
        return maps;
    }

    /**
     * Keys run from 0 to size - 1 in the same order as getMaps. For example, maps a and b give
     * {0=a, 1=b}.
     */
    public HashMap<Integer,String> getMapsByIndex() {
        HashMap<Integer,String> maps = new HashMap<>();
        int i = 0;
        for(String mapname : configuration.getKeys(false)) {
            maps.put(i,mapname);
            i++;
        }
        return maps;
    }

}
