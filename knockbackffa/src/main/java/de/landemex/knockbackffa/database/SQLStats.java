package de.landemex.knockbackffa.database;

import de.landemex.knockbackffa.KnockbackFFA;

import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Kills, deaths and killstreak per player in table Statistiken, keyed by the UUID string.
 */
public class SQLStats {

    public static boolean databaseContains(String uuid) {
        try (ResultSet rs = KnockbackFFA.mysql.query("SELECT UUID FROM Statistiken WHERE UUID = ?", uuid)) {
            return rs.next();
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return false;
    }

    /**
     * A new player starts with zeros; a player who has a row keeps it.
     */
    public static void createPlayer(String uuid) {
        if (!databaseContains(uuid)) {
            KnockbackFFA.mysql.update("INSERT INTO Statistiken(UUID, KILLS, DEATHS, KILLSTREAK) VALUES (?, 0, 0, 0)", uuid);
        }
    }

    public static int getKills(String uuid) {
        return get(uuid, "KILLS");
    }

    public static int getDeaths(String uuid) {
        return get(uuid, "DEATHS");
    }

    public static int getKillstreak(String uuid) {
        return get(uuid, "KILLSTREAK");
    }

    public static void addKills(String uuid, int kills) {
        KnockbackFFA.mysql.update("UPDATE Statistiken SET KILLS = KILLS + ? WHERE UUID = ?", kills, uuid);
    }

    public static void addDeaths(String uuid, int deaths) {
        KnockbackFFA.mysql.update("UPDATE Statistiken SET DEATHS = DEATHS + ? WHERE UUID = ?", deaths, uuid);
    }

    public static void addKillstreak(String uuid, int killstreak) {
        KnockbackFFA.mysql.update("UPDATE Statistiken SET KILLSTREAK = KILLSTREAK + ? WHERE UUID = ?", killstreak, uuid);
    }

    public static void setKillstreak(String uuid, int killstreak) {
        KnockbackFFA.mysql.update("UPDATE Statistiken SET KILLSTREAK = ? WHERE UUID = ?", killstreak, uuid);
    }

    /**
     * The column is one of this class's own names, never a player's input; 0 when there is no row.
     */
    private static int get(String uuid, String column) {
        try (ResultSet rs = KnockbackFFA.mysql.query("SELECT " + column + " FROM Statistiken WHERE UUID = ?", uuid)) {
            if (rs.next()) {
                return rs.getInt(column);
            }
        } catch (SQLException ex) {
            ex.printStackTrace();
        }
        return 0;
    }
}
