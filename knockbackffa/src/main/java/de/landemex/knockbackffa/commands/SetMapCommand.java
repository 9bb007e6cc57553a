/*
 * Starts and resumes creation of a new map in one server-wide session kept in static fields.
 * /setmap <name> marks creation as active, remembers the name and opens the creation menu. /setmap
 * alone reopens that menu while a creation runs. Spawn, death height and attack height start unset
 * and are filled by PlayerChatListener for players on the three waiting lists.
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
import org.bukkit.event.Listener;

public class SetMapCommand implements CommandExecutor, Listener{

	public static ArrayList<Player> creationspawn = new ArrayList<Player>();
	public static ArrayList<Player> creationtodeshoehe = new ArrayList<Player>();
	public static ArrayList<Player> creationangriffshoehe = new ArrayList<Player>();
	
	/**
	 * Only one creation can run for the whole server; a second /setmap <name> is refused with a
	 * hint to resume.
	 */
	public static boolean mapcreation = false;
	public static String mapname = null;
	/**
	 * Integer.MAX_VALUE marks a height that has not been captured yet.
	 */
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
				if(mapcreation == false){
					mapcreation = true;
					// Unlike /editmap, the name is not looked up in the location API before the
					// session starts.
					mapname = args[0];
					Inventories.openMapCreate(player, args[0]);
				} else {
					player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7" + "§7Es wird §cbereits §7eine Map erstellt§8.");
					player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Benutze §e/setmap §7, um die Erstellung fortzusetzen§8.");
				}
			} else if(args.length == 0 && mapcreation == true){
				Inventories.openMapCreate(player, mapname);
			} else {
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§cBenutzung: §7/setmap <Mapname>");
			}
		} else {
			player.sendMessage(KnockbackFFA.getInstance().getNoperms());
		}

		return true;
	}
}
