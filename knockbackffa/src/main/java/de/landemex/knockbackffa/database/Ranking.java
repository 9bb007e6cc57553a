/*
 * Rebuilds a name-to-rank map from the Statistiken table, ranking players by kills, highest first.
 */
package de.landemex.knockbackffa.database;

import de.landemex.knockbackffa.KnockbackFFA;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.Bukkit;

public class Ranking {
    public static Map<String, Integer> platz = new HashMap<String, Integer>();
    public static void setRanking() {
        platz.clear();
        ResultSet rs = KnockbackFFA.mysql.query("SELECT UUID FROM Statistiken ORDER BY KILLS DESC");
        int order = 0;
        try {
            while(rs.next()) {
                // Ranks start at 1 and stay unique even for ties: kills of 12, 9 and 9 give ranks
                // 1, 2 and 3 in result order.
                order++;
                platz.put(Bukkit.getOfflinePlayer(UUID.fromString(rs.getString("UUID"))).getName(), order);
            }
            rs.close();
        }catch(SQLException ex) {
            ex.printStackTrace();
        }
    }
}
