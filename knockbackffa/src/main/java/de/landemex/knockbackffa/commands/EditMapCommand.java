/*
 * Starts and resumes editing of an existing map in one server-wide session held in static fields.
 * /editmap <name> for a stored map, while no edit is running, opens the edit menu, marks the
 * session active and loads the map's death height, attack height and spawn from the location API.
 * /editmap alone reopens the menu of the running session. PlayerChatListener reads and clears the
 * waiting lists and writes the chosen values back into these fields.
 */
package de.landemex.knockbackffa.commands;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.methods.Inventories;

import java.util.ArrayList;

import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class EditMapCommand implements CommandExecutor{

	/**
	 * Players waiting to type a chat keyword, with one list per value to be captured.
	 */
	public static ArrayList<Player> creationspawn = new ArrayList<Player>();
	public static ArrayList<Player> creationtodeshoehe = new ArrayList<Player>();
	public static ArrayList<Player> creationangriffshoehe = new ArrayList<Player>();
	
	/**
	 * While true, a second /editmap <name> from anyone is refused with a hint to resume.
	 */
	public static boolean mapedit = false;
	public static String mapname = null;
	public static int todeshoehe = Integer.MAX_VALUE;
	public static int angriffshoehe = Integer.MAX_VALUE;
	public static Location spawnlocation = null;
	
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {
		if(!(sender instanceof Player)){
			sender.sendMessage("§cDu musst ein Spieler sein, um diesen Befehl zu nutzen!");
			return true;
		}
		
		Player player = (Player) sender;
		
		if(player.hasPermission("navsy.knockffa.setup")){
			if(args.length == 1){
				if(mapedit == false){
					// Only names the location API already knows can be edited; unknown names get a
					// pointer to /maplist.
					if(KnockbackFFA.getInstance().getLocationAPI().locationExists(args[0])){
						Inventories.openMapEdit(player, args[0]);
						mapedit = true;
						mapname = args[0];
						todeshoehe = KnockbackFFA.getInstance().getLocationAPI().getTodeshoehe(args[0]);
						angriffshoehe = KnockbackFFA.getInstance().getLocationAPI().getAngriffshoehe(args[0]);
						spawnlocation = KnockbackFFA.getInstance().getLocationAPI().getLocation(args[0]);
					} else {
						player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Die Map §c" + args[0] + " §7existiert §cnicht§8.");
						player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Lasse dir alle verfügbaren Maps mit §e/maplist §7anzeigen§8.");
					}
				} else {
					player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Es wird §cbereits §7eine Map bearbeitet§8.");
					player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Benutze §e/editmap§7, um die Bearbeitung fortzusetzen§8.");
				}
			} else if(args.length == 0 && mapedit == true){
				Inventories.openMapEdit(player, mapname);
			} else {
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§cBenutzung: §7/editmap <Mapname>");
			}
		} else {
			player.sendMessage(KnockbackFFA.getInstance().getNoperms());
		}
		
		return true;
	}

}
