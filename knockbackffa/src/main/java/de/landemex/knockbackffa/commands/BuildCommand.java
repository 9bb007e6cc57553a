/*
 * Toggles build mode for the sender or, with one argument, for a named online player, and requires
 * the build permission. Entering records the player in the player manager, clears the inventory
 * and switches to creative. Leaving removes the record, returns the player to survival and
 * restores the kit through JoinQuitListener.loadItems. Console senders are refused, and every path
 * returns true, so Bukkit never prints the command's registered usage text.
 */
package de.landemex.knockbackffa.commands;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.Listeners.JoinQuitListener;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class BuildCommand implements CommandExecutor{

	@SuppressWarnings("deprecation")
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
			return true;
		}
		
		Player player = (Player) sender;
		
		if(cmd.getName().equalsIgnoreCase("build")){
			if(player.hasPermission("navsy.knockffa.build")){
				if(args.length == 0){
					// The current build state decides the direction, so the same command both
					// enters and leaves build mode.
					if(KnockbackFFA.getInstance().getPlayerManager().isBuildMode(player) == false){
						KnockbackFFA.getInstance().getPlayerManager().addBuild(player);
						player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast den §eBauModus §7betreten§8.");
						player.getInventory().clear();
						player.setGameMode(GameMode.CREATIVE);
					} else {
						KnockbackFFA.getInstance().getPlayerManager().removeBuild(player);
						player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast den §eBauModus §7verlassen§8.");	
						player.setGameMode(GameMode.SURVIVAL);
						player.getInventory().clear();
						// loadItems also sets survival, clears the inventory and sets level 0, so
						// the player ends in the same state it produces.
						JoinQuitListener.loadItems(player);
						player.setLevel(0);	
					}
				} else if(args.length == 1){
					// Resolves a name among online players only; null leads to the not-online
					// message below.
					Player target = Bukkit.getPlayer(args[0]);
					if(target != null){
						if(KnockbackFFA.getInstance().getPlayerManager().isBuildMode(target) == false){
							KnockbackFFA.getInstance().getPlayerManager().addBuild(target);
							// Both the operator and the target are told, and the operator sees the
							// target's colored name from the player manager.
							player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast für " + KnockbackFFA.getInstance().getPlayerManager().getColoredName(target) + " §7den §eBauModus §7aktiviert§8.");
							target.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast den §eBauModus §7betreten§8.");
							target.getInventory().clear();
							target.setGameMode(GameMode.CREATIVE);
						} else {
							KnockbackFFA.getInstance().getPlayerManager().removeBuild(target);
							player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast für " + KnockbackFFA.getInstance().getPlayerManager().getColoredName(target) + " §7den §eBauModus §7deaktiviert§8.");	
							target.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Du hast den §eBauModus §7verlassen§8.");
							target.setGameMode(GameMode.SURVIVAL);
							target.getInventory().clear();
							JoinQuitListener.loadItems(target);
							target.setLevel(0);	
						}
					} else {
						player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Dieser Spieler ist §cnicht §7online§8.");
					}
				} else {
					// Reached with two or more arguments.
					player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§cBenutzung: §7/build <Spielername>");
				}
			} else {
				player.sendMessage(KnockbackFFA.getInstance().getNoperms());
			}
		}
		
		return true;
	}

}
