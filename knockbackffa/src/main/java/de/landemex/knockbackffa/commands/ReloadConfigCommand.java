/*
 * Reloads the plugin configuration for players with the config permission and rebuilds the chat
 * prefix from the reloaded prefix entry. It then reapplies the scoreboard for every online player
 * so changed settings show at once. Console senders are refused.
 */
package de.landemex.knockbackffa.commands;

import de.landemex.knockbackffa.KnockbackFFA;

import java.io.File;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class ReloadConfigCommand implements CommandExecutor{
	
	private FileConfiguration config = null;
	
	private File configFile = null;

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
			return true;
		}
		
		Player player = (Player) sender;
		
		if(player.hasPermission("navsy.knockffa.config")){
			if(args.length >= 0 ){
				KnockbackFFA.getInstance().reloadConfig();
				// Every & becomes §, so "&6Knock &8»" turns into "§6Knock §8»". Because the prefix
				// is set before the confirmation, that message already uses the new prefix.
				KnockbackFFA.getInstance().setPrefix(KnockbackFFA.getInstance().getConfig().getString("prefix").replaceAll("&", "§"));
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Die Konfiguartion wurde §aneu §7geladen§8.");
				
				// Scoreboards are rebuilt only after the reload so they pick up the new values.
				for(Player online : Bukkit.getOnlinePlayers()){
					KnockbackFFA.getInstance().getScoreBoardAPI().setScoreBoard(online);
				}
			}
		} else {
			player.sendMessage(KnockbackFFA.getInstance().getNoperms());
		}
		return true;
	}

}
