/*
 * Finishes the chat-driven steps of map creation and editing. A player on one of the six waiting
 * lists of SetMapCommand or EditMapCommand types a keyword. The matching block then stores the
 * player's location or block Y in that command's static session fields, cancels the chat message,
 * reopens the create or edit menu and removes the player from the list. Keywords are compared
 * ignoring case; any other text goes to chat unchanged and the player keeps waiting. The six
 * checks are separate ifs, so a player listed for the same keyword in both commands is handled by
 * both.
 */
package de.landemex.knockbackffa.Listeners;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.commands.EditMapCommand;
import de.landemex.knockbackffa.commands.SetMapCommand;
import de.landemex.knockbackffa.methods.Inventories;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.AsyncPlayerChatEvent;

public class PlayerChatListener implements Listener{

	@EventHandler
	public void onChat(final AsyncPlayerChatEvent event) {
		// Chat arrives on its own thread, but the setup lists, values and menus belong to the main
		// thread: the event is handled there while this thread waits, so cancelling still counts.
		if(!Bukkit.isPrimaryThread()) {
			try {
				Bukkit.getScheduler().callSyncMethod(KnockbackFFA.getInstance(), new Callable<Void>() {
					@Override
					public Void call() {
						// This re-entrant call runs with isPrimaryThread true, so it skips the
						// hand-off and does the real work, while get() blocks the chat thread
						// until it finishes.
						onChat(event);
						return null;
					}
				}).get();
			} catch (InterruptedException | ExecutionException e) {
				// If the wait is interrupted or the main-thread call throws, only the stack trace
				// is printed and the message continues uncancelled.
				e.printStackTrace();
			}
			// Returning here keeps the chat-thread copy from handling the keyword a second time.
			return;
		}
		Player player = event.getPlayer();
		
		if(SetMapCommand.creationspawn.contains(player)){
			if(event.getMessage().equalsIgnoreCase("Location")){
				
				// Stores the full location, including the direction the player faces, and
				// cancelling keeps the keyword out of public chat.
				SetMapCommand.spawnlocation = player.getLocation();
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Spawnlocation wurde §agesetzt§8.");
				event.setCancelled(true);
				
				// The menu is reopened for the name held in the single server-wide session, not
				// for a name tied to this player.
				Inventories.openMapCreate(player, SetMapCommand.mapname);
				
				SetMapCommand.creationspawn.remove(player);
				
			}
		}
		
		if(EditMapCommand.creationspawn.contains(player)){
            if(event.getMessage().equalsIgnoreCase("Location")){     
               	
            	EditMapCommand.spawnlocation = player.getLocation();
                player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Spawnlocation wurde §agesetzt§8.");
                event.setCancelled(true);
                         
                Inventories.openMapEdit(player, EditMapCommand.mapname);
                       
                EditMapCommand.creationspawn.remove(player);
                                
            }
        }
		
		if(EditMapCommand.creationtodeshoehe.contains(player)){
			if(event.getMessage().equalsIgnoreCase("Tod")){
							
				// getBlockY keeps only the block row, so a player standing at y 64.7 stores 64.
				EditMapCommand.todeshoehe = player.getLocation().getBlockY();
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Todeshöhe wurde §agesetzt§8.");
				event.setCancelled(true);

				Inventories.openMapEdit(player, EditMapCommand.mapname);
							
				EditMapCommand.creationtodeshoehe.remove(player);
							
			}
		}
		
		if(SetMapCommand.creationtodeshoehe.contains(player)){
			if(event.getMessage().equalsIgnoreCase("Tod")){
				
				// Mirrors the edit block above, but writes SetMapCommand's field and reopens the
				// creation menu instead.
				SetMapCommand.todeshoehe = player.getLocation().getBlockY();
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Todeshöhe wurde §agesetzt§8.");
				event.setCancelled(true);
				
				Inventories.openMapCreate(player, SetMapCommand.mapname);
				
				SetMapCommand.creationtodeshoehe.remove(player);
				
			}
		}
		
		if(SetMapCommand.creationangriffshoehe.contains(player)){
			if(event.getMessage().equalsIgnoreCase("Angriff")){
				
				// The attack height is likewise the block row the player stands in when typing the
				// keyword.
				SetMapCommand.angriffshoehe = player.getLocation().getBlockY();
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Angriffshöhe wurde §agesetzt§8.");
				event.setCancelled(true);
				
				Inventories.openMapCreate(player, SetMapCommand.mapname);
				
				SetMapCommand.creationangriffshoehe.remove(player);
				
			}
		}
		
		if(EditMapCommand.creationangriffshoehe.contains(player)){
			if(event.getMessage().equalsIgnoreCase("Angriff")){
				
				EditMapCommand.angriffshoehe = player.getLocation().getBlockY();
				player.sendMessage(KnockbackFFA.getInstance().getPrefix() + "§7Angriffshöhe wurde §agesetzt§8.");
				event.setCancelled(true);
				
				Inventories.openMapEdit(player, EditMapCommand.mapname);
				
				EditMapCommand.creationangriffshoehe.remove(player);
				
			}
		}
	}
}
