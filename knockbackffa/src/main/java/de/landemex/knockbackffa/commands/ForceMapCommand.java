/*
 * Opens the force-map menu for players with the forcemap permission. Players without it get the
 * configured no-permission message, and console senders are refused.
 */
package de.landemex.knockbackffa.commands;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.methods.Inventories;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class ForceMapCommand implements CommandExecutor {
    @Override
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
        if(!(sender instanceof Player)){
            sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
            return true;
        }

        Player player = (Player) sender;

        if(player.hasPermission("navsy.knockffa.forcemap")){
            // An array length is never negative, so the menu opens whatever arguments are given.
            if(args.length >= 0 ){
                Inventories.openForceMap(player);
            }
        } else {
            player.sendMessage(KnockbackFFA.getInstance().getNoperms());
        }
        return true;
    }
}
