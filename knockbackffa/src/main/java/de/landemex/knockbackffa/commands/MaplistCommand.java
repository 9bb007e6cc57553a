/*
 * Answers the map list command: a console sender gets an error message, and a player gets the list
 * through Methods.getMaps.
 */
package de.landemex.knockbackffa.commands;

import de.landemex.knockbackffa.methods.Methods;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

/**
 * Lists all maps to the player.
 */
public class MaplistCommand implements CommandExecutor{

	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
			return true;
		}
		
		Methods.getMaps((Player) sender);
		// Returning true keeps Bukkit from showing the command's usage text.
		return true;
	}

}
