/*
 * Makes a right-click, in the air or on a block, with an item named like the stats paper from
 * loadItems run /stats as that player. If the item, its meta or its name is null, the
 * NullPointerException is caught and the click is ignored.
 */
package de.landemex.knockbackffa.Listeners;

import org.bukkit.Bukkit;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.Action;
import org.bukkit.event.player.PlayerInteractEvent;

public class PlayerInteractListener implements Listener{

	@EventHandler
	public void onInteract(PlayerInteractEvent event) {
		try{
		    if (event.getItem().getItemMeta().getDisplayName().equalsIgnoreCase("§6•§e● Stats")){
		      if ((event.getAction().equals(Action.RIGHT_CLICK_AIR)) || (event.getAction().equals(Action.RIGHT_CLICK_BLOCK))){
		        Bukkit.dispatchCommand(event.getPlayer(), "stats");
		      }
		    }
		  }
		  catch (NullPointerException localNullPointerException){}
	}
}
