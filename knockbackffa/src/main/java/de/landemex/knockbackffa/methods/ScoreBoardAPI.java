/*
 * Builds a sidebar scoreboard for each player showing their name, ranking place, kill count and
 * current map, and later refreshes single values. Each changing value is held in a team suffix
 * attached to an entry made only of colour codes. The update methods therefore look up that team
 * by its registered name and reset its suffix instead of rebuilding the board. Each update method
 * falls back to a full setScoreBoard when the player has no scoreboard.
 */
package de.landemex.knockbackffa.methods;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.database.Ranking;
import de.landemex.knockbackffa.database.SQLStats;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.scoreboard.DisplaySlot;
import org.bukkit.scoreboard.Objective;
import org.bukkit.scoreboard.Scoreboard;
import org.bukkit.scoreboard.Team;

public class ScoreBoardAPI {

    public void setScoreBoard(Player player) {

        Scoreboard scoreboard = Bukkit.getScoreboardManager().getNewScoreboard();
        // Sidebar lines are ordered by score, highest at the top, so the scores 14 down to 2 fix
        // the layout. Each blank line needs its own entry string, which is why the colour-code
        // strings differ.
        Objective objective = scoreboard.registerNewObjective("aaa", "bbb");

        Team profile = scoreboard.registerNewTeam(" ");
        // This team's name differs from the entry it holds (§8»§6), so updatePlatz must look it up
        // by this name and not by the entry.
        Team platz = scoreboard.registerNewTeam("§8»§e");
        Team kills = scoreboard.registerNewTeam("§8»§9");
        Team map = scoreboard.registerNewTeam("§8»§1");

        objective.setDisplayName(KnockbackFFA.getInstance().getPrefix());
        objective.setDisplaySlot(DisplaySlot.SIDEBAR);
        objective.getScore("§7§8§m----------------").setScore(14);

        objective.getScore("§8•§7● §7Profil").setScore(13);
        objective.getScore(" ").setScore(12);

        profile.addEntry(" ");
        profile.setPrefix("§8»§a");
        profile.setSuffix(player.getName());

        objective.getScore("§7").setScore(11);

        objective.getScore("§8•§7● §7Platz").setScore(10);
        objective.getScore("§8»§6").setScore(9);

        platz.addEntry("§8»§6");
        // A player missing from the ranking map shows Unbekannt here, whereas updatePlatz keeps
        // the previous suffix in that case.
        if(Ranking.platz.get(player.getName()) != null) {
            platz.setSuffix(" §e" + Ranking.platz.get(player.getName()));
        } else {
            platz.setSuffix(" §cUnbekannt");
        }

        objective.getScore("§2").setScore(8);

        objective.getScore("§8•§7● §7Kills").setScore(7);
        objective.getScore("§8»§9").setScore(6);

        kills.addEntry("§8»§9");
        kills.setSuffix(" §e" + SQLStats.getKills(player.getUniqueId().toString()));

        objective.getScore("§5").setScore(5);

        objective.getScore("§8•§7● §7Map").setScore(4);
        objective.getScore("§8»§1").setScore(3);

        map.addEntry("§8»§1");
        map.setSuffix(" §e" + KnockbackFFA.getInstance().getMap());

        objective.getScore("§8§m----------------").setScore(2);

        player.setScoreboard(scoreboard);
    }

    public void updatePlatz(Player player) {

        if(player.getScoreboard() == null) {
            setScoreBoard(player);
        } else {
            Scoreboard sb = player.getScoreboard();
            Team platz = sb.getTeam("§8»§e");
            if (Ranking.platz.get(player.getName()) != null) {
                platz.setSuffix(" §e" + Ranking.platz.get(player.getName()));
            }
        }
    }

    public void updateKills(Player player) {

        if(player.getScoreboard() == null) {
            setScoreBoard(player);
        } else {

            Scoreboard sb = player.getScoreboard();
            Team kills = sb.getTeam("§8»§9");
            // The kill count is read again from SQLStats on each call, keyed by the UUID string,
            // while the ranking is keyed by player name.
            kills.setSuffix(" §e" + SQLStats.getKills(player.getUniqueId().toString()));
        }
    }

    public void updateMap(Player player) {

        if(player.getScoreboard() == null) {
            setScoreBoard(player);
        } else {
            Scoreboard sb = player.getScoreboard();
            Team map = sb.getTeam("§8»§1");
            map.setSuffix(" §e" + KnockbackFFA.getInstance().getMap());
        }
    }

}
