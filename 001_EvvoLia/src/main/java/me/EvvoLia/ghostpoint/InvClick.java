/*
 * Handles inventory clicks for the shop menus. It cancels clicks on filler panes, sends Back
 * clicks to the main menu, and then dispatches on the clicked inventory's title. In the Points
 * menu, buttons open submenus; in the Ranks menu, block materials trigger GivRank purchases when
 * PermissionsEx is loaded. It keeps its own Gui and GivRank instances and reloads its SQL settings
 * from config on every click.
 */
package me.EvvoLia.ghostpoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class InvClick implements Listener {

	/**
	 * Menus reopened by clicks all go through this one Gui, so its database connection is reused
	 * across clicks once opened.
	 */
	GivRank givRank = new GivRank();
	Gui gui = new Gui();
	Main plugin = Main.getPlugin(Main.class);

	//Vars for Database connection
	private Connection connection;
	private String host, database, username, password;
	private int port;

	FileConfiguration config = plugin.getConfig();

	/**
	 * Same double-checked pattern as in Gui; it builds the URL from the fields that
	 * onInventoryClick fills at its start.
	 */
	public void sqlConnect() throws SQLException, ClassNotFoundException {
		if ((connection == null || connection.isClosed())) {
			synchronized (this) {
				if ((connection == null || connection.isClosed())) {
					Class.forName("com.mysql.jdbc.Driver"); //this accesses Driver in jdbc.
					connection = DriverManager.getConnection(
							"jdbc:mysql://" +
									this.host + ":" + this.port + "/" + this.database, this.username, this.password);
				}
			}
		}
	}

	@EventHandler
	public void onInventoryClick(InventoryClickEvent e) {

		plugin.saveDefaultConfig();
		host = config.getString("sql_host");
		port = config.getInt("sql_port");
		database = config.getString("sql_db");
		username = config.getString("sql_username");//user from config
		password = config.getString("sql_pass");//pass from config

		Inventory inv = e.getClickedInventory();
		ItemStack clicked = e.getCurrentItem();
		// The cast assumes the clicking entity is a Player.
		Player player = (Player) e.getWhoClicked();
		// Clicking an empty slot gives no current item, so the handler stops before any getType
		// call.
		if(clicked == null){
			return;
		}
		// This runs before the title check, so a pane click is cancelled in any inventory, not
		// only these menus.
		if(clicked.getType() == Material.STAINED_GLASS_PANE){
			e.setCancelled(true);
		} else if(clicked.getType() == Material.PAPER){
			// Putting the constant first makes a missing display name compare false instead of
			// throwing. Only an exact match, including the formatting codes, reopens the main
			// menu.
			if("§F§LBack".equals(clicked.getItemMeta().getDisplayName())){
				e.setCancelled(true);
				gui.mainGui(player);
			}
		}
		// Menus are told apart only by title, so these strings must equal the ones Gui builds.
		if (inv.getName().equals(ChatColor.DARK_RED + "Points")) {
			if (clicked.getType() == Material.EMERALD) {
				e.setCancelled(true);
				gui.cmdGui(player);
			} else if(clicked.getType() == Material.DIAMOND){
				e.setCancelled(true);
				gui.rankGui(player);
			}
			else if(clicked.getType() == Material.BARRIER){
				e.setCancelled(true);
			} else if(clicked.getType() == Material.SKULL_ITEM){
				e.setCancelled(true);
			} else if(clicked.getType() == Material.GOLD_INGOT){
				e.setCancelled(true);
				gui.prefGui(player);
			}
		} else if (inv.getName().equals(ChatColor.DARK_RED + "Ranks")) {
			Plugin pex = plugin.getServer().getPluginManager().getPlugin("PermissionsEx");
			if(pex instanceof PermissionsEx)
			{
				// The purchase call runs before the click is cancelled for each rank block.
				if(clicked.getType() == Material.STONE){
					givRank.buyRnk1(player);
					e.setCancelled(true);
				} else if(clicked.getType() == Material.IRON_BLOCK){
					givRank.buyRnk2(player);
					e.setCancelled(true);
				} else if(clicked.getType() == Material.GOLD_BLOCK){
					givRank.buyRnk3(player);
					e.setCancelled(true);
				} else if(clicked.getType() == Material.DIAMOND_BLOCK){
					givRank.buyRnk4(player);
					e.setCancelled(true);
				} else if(clicked.getType() == Material.EMERALD_BLOCK){
					givRank.buyRnk5(player);
					e.setCancelled(true);
				}
			} else {
				// Without PermissionsEx, only the barrier notice is protected from being taken.
				if(clicked.getType() == Material.BARRIER){
					e.setCancelled(true);
				}
			}
		}
	}
}
