/*
 * Sends four information lines, giving name, developers, version and a community invite, to a
 * player who runs the command with no arguments. Console senders are refused.
 */
package de.landemex.knockbackffa.commands;

import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class KnockFFACommand implements CommandExecutor{
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
			return true;
		}
		
		Player player = (Player) sender;
		
		// With any argument nothing is sent, but the command still returns true.
		if(args.length == 0){
			player.sendMessage("§6•§e● Lumora §8» §7Name§8: §eKnockbackFFA §7by §eLumora");
			player.sendMessage("§6•§e● Lumora §8» §7Developer§8: §eKestrel17§8, §eMarlowe");
			player.sendMessage("§6•§e● Lumora §8» §7Version§8: §eSTABLE 1.0 (public)");
			player.sendMessage("§6•§e● Lumora §8» §7Discord§8: §ehttps://chat.example/invite");
		} 
		
		return true;
	}

}
