// Stand-in for the Bukkit server (a Minecraft 1.8 host): only what the plugin calls, no game.
package org.bukkit.scoreboard;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.Server;

public class Scoreboard {
    private final Map<String, Objective> objectives = new LinkedHashMap<>();
    private final Map<String, Team> teams = new LinkedHashMap<>();

    /**
     * The criteria is ignored and the name length unchecked; Bukkit keeps the criteria and rejects
     * names over 16 characters.
     */
    public Objective registerNewObjective(String name, String criteria) {
        if (objectives.containsKey(name)) {
            throw new IllegalArgumentException("An objective of name '" + name + "' already exists");
        }
        Objective objective = new Objective();
        objectives.put(name, objective);
        return objective;
    }

    /**
     * Names over 16 characters are accepted here; Bukkit rejects them.
     */
    public Team registerNewTeam(String name) {
        if (teams.containsKey(name)) {
            throw new IllegalArgumentException("Team name '" + name + "' is already in use");
        }
        Team team = new Team();
        teams.put(name, team);
        return team;
    }

    public Team getTeam(String name) {
        return teams.get(name);
    }

    /** The sidebar: its title, then each entry by score, highest first, with its team's prefix and suffix. */
    @Override
    public String toString() {
        for (Objective objective : objectives.values()) {
            if (objective.displaySlot != DisplaySlot.SIDEBAR) {
                continue;
            }
            StringBuilder text = new StringBuilder("\"" + Server.strip(objective.displayName) + "\"");
            List<Map.Entry<String, Score>> lines = new ArrayList<>(objective.scores.entrySet());
            lines.sort((a, b) -> b.getValue().getScore() - a.getValue().getScore());
            for (Map.Entry<String, Score> line : lines) {
                String entryText = line.getKey();
                for (Team team : teams.values()) {
                    if (team.entries.contains(line.getKey())) {
                        entryText = team.prefix + entryText + team.suffix;
                    }
                }
                text.append("\n    ").append(line.getValue().getScore()).append(" ").append(Server.strip(entryText));
            }
            return text.toString();
        }
        return "none";
    }
}
