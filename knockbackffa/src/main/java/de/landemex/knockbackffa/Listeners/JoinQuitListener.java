/*
 * Prepares each joining player and resets stats on quit. onJoin hides the join message, makes sure
 * a stats row exists for the player's UUID, applies the scoreboard and gives the kit through
 * loadItems. Ten ticks later it teleports the player to the current map's spawn or, when no maps
 * exist, shows setup hints to players with the setup permission. loadItems is public and static so
 * that other commands can restore the same kit, and onQuit hides the quit message and sets the
 * stored killstreak back to 0.
 */
package de.landemex.knockbackffa.Listeners;

import de.landemex.knockbackffa.KnockbackFFA;
import de.landemex.knockbackffa.database.SQLStats;

import java.util.ArrayList;

import org.bukkit.Bukkit;
import org.bukkit.GameMode;
import org.bukkit.Material;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class JoinQuitListener implements Listener{
	
	@EventHandler
	public void onJoin(PlayerJoinEvent event) {		
		final Player player = event.getPlayer();
		
		// Setting null suppresses the broadcast join message.
		event.setJoinMessage(null);
		
		SQLStats.createPlayer(player.getUniqueId().toString());		
		
		KnockbackFFA.getInstance().getScoreBoardAPI().setScoreBoard(player);
		
		// The task runs 10 server ticks after the join, and the map list and current map are read
		// only when it runs, not at join time.
		Bukkit.getScheduler().runTaskLater(KnockbackFFA.getInstance(), new Runnable() {
			
			@Override
			public void run() {
				// Only an existing map leads to a teleport; with no maps the player stays where
				// they spawned and only permitted players get the hints.
				if(KnockbackFFA.getInstance().getLocationAPI().getMaps().size() > 0){
					player.teleport(KnockbackFFA.getInstance().getLocationAPI().getLocation(KnockbackFFA.getInstance().getMap()));
				} else {
					
					if(player.hasPermission("navsy.knockffa.setup")){
						player.sendMessage("§6•§e● §7Vielen Dank, dass du §eKnockbackFFA §7von §eLumora §7benutzt.");
						player.sendMessage("§6•§e● §7Damit hast du eine sehr gute Wahl getroffen§8.");
						player.sendMessage("§6•§e● §7Wir wünschen dir viel Spaß mit diesem Plugin§8.");
						player.sendMessage("§6•§e● §7Du kannst nun beginnen§8, §7mit §e/setmap §7eine Map einzurichten§8.");
					}
				}
			}
		}, 10L);
		
		loadItems(player);
		
		// The update notice appears only when getNewVersion returns non-null.
		if(player.hasPermission("navsy.knockffa.setup")){
			if(KnockbackFFA.getInstance().getNewVersion() != null){
				player.sendMessage("§6•§e● Lumora §8» §7Neues §aUpdate §7gefunden§8.");
				player.sendMessage("§6•§e● Lumora §8» §7Plugin§8: §eKnockbackFFA");
				player.sendMessage("§6•§e● Lumora §8» §7Neue Version§8: §e" + KnockbackFFA.getInstance().getNewVersion());
			}

		}
	}
	
	/**
	 * Puts the player in survival with an empty inventory, level 0 and 20 max health, health and
	 * food, then places the stick in slot 0 and the paper in slot 8. The paper's display name must
	 * stay identical to the string PlayerInteractListener compares, or right-clicking it stops
	 * running /stats.
	 */
	public static void loadItems(Player player){
		player.setGameMode(GameMode.SURVIVAL);
		player.getInventory().clear();
		player.setLevel(0);
		player.setMaxHealth(20);
		player.setHealth(20);
		player.setFoodLevel(20);
		
		ArrayList<String> sticklore = new ArrayList<String>();
		sticklore.add("§e● §7Linksklick zum §eSchlagen");
		
		ItemStack stick = new ItemStack(Material.STICK, 1);
		ItemMeta stickmeta = stick.getItemMeta();
		stickmeta.setDisplayName("§6•§e● Knüppel");
		// The true argument lets the level ignore the enchantment's normal cap, and level 1 gives
		// the stick its knockback.
		stickmeta.addEnchant(Enchantment.KNOCKBACK, 1, true);
		stickmeta.setLore(sticklore);
		@SuppressWarnings("unused")
		boolean know = stickmeta.hasConflictingEnchant(Enchantment.KNOCKBACK);
		stick.setItemMeta(stickmeta);
		player.getInventory().setItem(0, stick);
		
		ArrayList<String> statslore = new ArrayList<String>();
		statslore.add("§e● §7Rechtsklick zum §eÖffnen");
		
		ItemStack stats = new ItemStack(Material.PAPER, 1);
		ItemMeta statsmeta = stats.getItemMeta();
		statsmeta.setDisplayName("§6•§e● Stats");
		statsmeta.setLore(statslore);
		stats.setItemMeta(statsmeta);
		player.getInventory().setItem(8, stats);
	}
	
	@EventHandler
	public void onQuit(PlayerQuitEvent event) {
		event.setQuitMessage(null);
		final Player player = event.getPlayer();
		
		// Only the killstreak is reset here; the other stored stats remain as they were.
		SQLStats.setKillstreak(player.getUniqueId().toString(), 0);	
		
	}
}
