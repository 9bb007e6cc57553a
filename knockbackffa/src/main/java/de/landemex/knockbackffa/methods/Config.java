/*
 * Reads plugin settings from the plugin's Bukkit configuration. loadConfig turns the prefix's
 * ampersand colour codes into section signs and stores the result on the plugin, while each getter
 * reads its key again on every call.
 */
package de.landemex.knockbackffa.methods;

import de.landemex.knockbackffa.KnockbackFFA;

import org.bukkit.configuration.file.FileConfiguration;

public class Config {
   /**
    * Captured once when the class loads, whereas the methods below call getConfig() afresh each
    * time.
    */
   public static FileConfiguration cfg = KnockbackFFA.getInstance().getConfig();

    public static void loadConfig(){
        // If "prefix" is absent with no default, getString returns null and replaceAll throws
        // NullPointerException.
        KnockbackFFA.getInstance().setPrefix(KnockbackFFA.getInstance().getConfig().getString("prefix").replaceAll("&", "§"));
    }

    public static String getHost() {
        return KnockbackFFA.getInstance().getConfig().getString("mysql.host");
    }

    public static String getLicense() {
        return KnockbackFFA.getInstance().getConfig().getString("licensekey");
    }

    public static String getUser() {
        return KnockbackFFA.getInstance().getConfig().getString("mysql.user");
    }

    public static String getPassword() {
        return KnockbackFFA.getInstance().getConfig().getString("mysql.password");
    }

    public static String getDatabase() {
        return KnockbackFFA.getInstance().getConfig().getString("mysql.database");
    }

    public static int getPort() {
        // getInt yields 0 when the key is missing.
        return KnockbackFFA.getInstance().getConfig().getInt("mysql.port");
    }

    public static int getDamagedRemove() {
        return KnockbackFFA.getInstance().getConfig().getInt("timetokill");
    }
}
