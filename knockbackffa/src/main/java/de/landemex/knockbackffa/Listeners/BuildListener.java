/*
 * Cancels block breaks and block places by any player the player manager does not report in build
 * mode.
 */
package de.landemex.knockbackffa.Listeners;

import de.landemex.knockbackffa.KnockbackFFA;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;

/**
 * Only players in build mode can break or place blocks.
 */
public class BuildListener implements Listener{

	/**
	 * Build mode is checked anew for each event, so a toggle applies from the next break or place.
	 */
	@EventHandler
	public void onBreak(BlockBreakEvent event) {
		if(!KnockbackFFA.getInstance().getPlayerManager().isBuildMode(event.getPlayer())){
			event.setCancelled(true);
		}
	}

	@EventHandler
	public void onPlace(BlockPlaceEvent event) {
		if(!KnockbackFFA.getInstance().getPlayerManager().isBuildMode(event.getPlayer())){
			event.setCancelled(true);
		}
	}
}
