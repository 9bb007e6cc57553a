/*
 * Answers the /stats command for players by reading kills, deaths and killstreak from SQLStats by
 * UUID string, looking up the rank in Ranking.platz by player name, and sending a German chat
 * report. With no argument it reports on the sender, and with one name it reports on that player,
 * using the coloured name and live killstreak only when the target is online. Any other argument
 * count gets a usage line.
 */
package de.landemex.knockbackffa.commands;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.database.Ranking;
import de.landemex.knockbackffa.database.SQLStats;
import de.landemex.knockbackffa.methods.Methods;

import org.bukkit.Bukkit;
import org.bukkit.OfflinePlayer;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Handles only the command whose name is stats; any other command name falls through without a
 * message.
 */
public class StatsCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        // Console and command blocks are turned away, since every branch below sends its messages
        // to a Player and the first branch needs the sender's own UUID.
        if(!(sender instanceof Player)){
            sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
            return true;
        }

        Player player = (Player) sender;
        if(cmd.getName().equalsIgnoreCase("stats")){
            if(args.length == 0) {
                int kills = SQLStats.getKills(player.getUniqueId().toString());
                int deaths = SQLStats.getDeaths(player.getUniqueId().toString());
                // This is computed before the deaths check. With zero deaths the double division
                // gives Infinity or NaN instead of throwing, and that value is never shown because
                // the branch below picks the other one. For example, 10 kills and 4 deaths give
                // 2.5 before rounding.
                double killdeath = Methods.round((double) kills / deaths, 2);
                // This is the fallback used when deaths is zero, so such a player sees the kill
                // count itself as their K/D.
                double killdeath0 = Methods.round(kills / 1.0, 2);
                player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Statistiken von " + KnockbackFFA.getInstance().getPlayerManager().getColoredName(player) + "§8:");
                // The rank is looked up by name, and the total is the number of names Ranking last
                // loaded, not a live count.
                player.sendMessage("§6•§e● §7Platz: §e" + Ranking.platz.get(player.getName()) + " §7von §e" + Ranking.platz.size());
                player.sendMessage("§6•§e● §7Kills: §e" + SQLStats.getKills(player.getUniqueId().toString()));
                player.sendMessage("§6•§e● §7Tode: §e" + SQLStats.getDeaths(player.getUniqueId().toString()));
                if(deaths != 0) {
                    player.sendMessage("§6•§e● §7K/D: §e" + killdeath);
                }else{
                    player.sendMessage("§6•§e● §7K/D: §e" + killdeath0);
                }
                player.sendMessage("§6•§e● §7Killstreak: §e" + SQLStats.getKillstreak(player.getUniqueId().toString()));
            }else if(args.length == 1) {
                // This name lookup also covers players who are not online. Whether they ever
                // played is decided by the UUID check below, not by this call.
                OfflinePlayer target = Bukkit.getOfflinePlayer(args[0]);
                if(SQLStats.databaseContains(target.getUniqueId().toString())) {
                    // Offline targets have no coloured name, so their plain name is shown, and the
                    // killstreak line says offline instead of a number.
                    if(!target.isOnline()) {
                        int kills = SQLStats.getKills(target.getUniqueId().toString());
                        int deaths = SQLStats.getDeaths(target.getUniqueId().toString());
                        double killdeath = Methods.round((double) kills / deaths, 2);
                        double killdeath0 = Methods.round(kills / 1.0, 2);
                        player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Statistiken von §e" + target.getName() + "§8:");
                        player.sendMessage("§6•§e● §7Platz: §e" + Ranking.platz.get(target.getName()) + " §7von §e" + Ranking.platz.size());
                        player.sendMessage("§6•§e● §7Kills: §e" + kills);
                        player.sendMessage("§6•§e● §7Tode: §e" + deaths);
                        if (deaths != 0) {
                            player.sendMessage("§6•§e● §7K/D: §e" + killdeath);
                        } else {
                            player.sendMessage("§6•§e● §7K/D: §e" + killdeath0);
                        }
                        player.sendMessage("§6•§e● §7Killstreak: §coffline");
                    }else{
                        // The same name is resolved again as an online Player, which
                        // getColoredName needs.
                        Player targetonline = Bukkit.getPlayer(args[0]);
                        int kills = SQLStats.getKills(targetonline.getUniqueId().toString());
                        int deaths = SQLStats.getDeaths(targetonline.getUniqueId().toString());
                        int killstreak = SQLStats.getKillstreak(targetonline.getUniqueId().toString());
                        double killdeath = Methods.round((double) kills / deaths, 2);
                        double killdeath0 = Methods.round(kills / 1.0, 2);
                        player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Statistiken von §e" + KnockbackFFA.getInstance().getPlayerManager().getColoredName(targetonline) + "§8:");
                        player.sendMessage("§6•§e● §7Platz: §e" + Ranking.platz.get(target.getName()) + " §7von §e" + Ranking.platz.size());
                        player.sendMessage("§6•§e● §7Kills: §e" + kills);
                        player.sendMessage("§6•§e● §7Tode: §e" + deaths);
                        if (deaths != 0) {
                            player.sendMessage("§6•§e● §7K/D: §e" + killdeath);
                        } else {
                            player.sendMessage("§6•§e● §7K/D: §e" + killdeath0);
                        }
                        player.sendMessage("§6•§e● §7Killstreak: §e" + killstreak);
                    }
                }else{
                    player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Dieser Spieler hat noch §cnie §7gespielt§8.");
                }
            }else{
                player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§cBenutzung: §7/stats [Spielername]");
            }
        }
        // Returning true in every case keeps Bukkit from printing the command's registered usage
        // text. Wrong argument counts get the message above instead.
        return true;
    }
}
