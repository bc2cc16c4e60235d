/*
 * Builds the chest menus of a points shop and opens them for a player. The main menu reads the
 * player's balance from a MySQL table and shows it on a skull. The other menus are submenus for
 * commands, ranks, prefixes and upcoming features. Each method builds fresh items, fills all 45
 * slots with two alternating panes, overwrites chosen slots with buttons, then opens the
 * inventory. mainGui loads the SQL settings into fields before sqlConnect uses them, and that
 * connection is kept open for later calls on the same Gui. InvClick recognises these menus by
 * title and their buttons by material or exact display name, so those values must stay in step
 * with it.
 */
package me.EvvoLia.ghostpoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;

import net.md_5.bungee.api.ChatColor;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.plugin.Plugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Gui {

	/**
	 * Data values passed as the third ItemStack argument when building the two filler panes: even
	 * slots get glassMd and odd slots get glassMd2.
	 */
	public short glassMd = 10;
	public short glassMd2 = 15;
	public short headMd = 3;

	/**
	 * Field initializers run in order, so plugin must be resolved here before config on the line
	 * below reads from it.
	 */
	Main plugin = Main.getPlugin(Main.class);

	//Vars for Database connection
	private Connection connection;
	private String host, database, username, password;
	private int port;

	FileConfiguration config = plugin.getConfig();

	public void sqlConnect() throws SQLException, ClassNotFoundException {
		if ((connection == null || connection.isClosed())) {
			synchronized (this) {
				if ((connection == null || connection.isClosed())) {
					// Loads the driver class by name; if it is not on the classpath this throws
					// ClassNotFoundException, which mainGui catches.
					Class.forName("com.mysql.jdbc.Driver"); //this accesses Driver in jdbc.
					connection = DriverManager.getConnection(
							"jdbc:mysql://" +
									this.host + ":" + this.port + "/" + this.database, this.username, this.password);
				}
			}
		}
	}

	/**
	 * Rereads the SQL settings from config on every call, then queries the balance, so the fields
	 * are set before sqlConnect needs them.
	 */
	public void mainGui(Player player){
		plugin.saveDefaultConfig();
		host = config.getString("sql_host");
		port = config.getInt("sql_port");
		database = config.getString("sql_db");
		username = config.getString("sql_username");
		password = config.getString("sql_pass");
		// Stays 0 when no row matches the name or the query fails, so the skull then reports 0
		// points.
		int bal = 0;
		String playerName = player.getName();

		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd);
		ItemMeta fillerMeta = filler.getItemMeta();
		fillerMeta.setDisplayName(" ");
		filler.setItemMeta(fillerMeta);

		ItemStack fill2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd2);
		ItemMeta fillMeta = fill2.getItemMeta();
		fillMeta.setDisplayName(" ");
		fill2.setItemMeta(fillMeta);

		ItemStack cmds = new ItemStack(Material.EMERALD);
		ItemMeta cmdsMeta = cmds.getItemMeta();
		cmdsMeta.setDisplayName("§A§LServer Commands");
		ArrayList<String> lore = new ArrayList<>();
		lore.add(ChatColor.AQUA + "Click here to buy server commands!");
		cmdsMeta.setLore(lore);
		cmds.setItemMeta(cmdsMeta);

		ItemStack rank = new ItemStack(Material.DIAMOND);
		ItemMeta rankMeta = rank.getItemMeta();
		rankMeta.setDisplayName("§B§LRanks");
		ArrayList<String> diaLore = new ArrayList<>();
		diaLore.add(ChatColor.GREEN + "Click here to buy server ranks!");
		rankMeta.setLore(diaLore);
		rank.setItemMeta(rankMeta);

		ItemStack pref = new ItemStack(Material.GOLD_INGOT);
		ItemMeta prefMeta = pref.getItemMeta();
		prefMeta.setDisplayName("§9§LPrefixes");
		ArrayList<String> prefLore = new ArrayList<>();
		prefLore.add(ChatColor.GOLD + "Click here to buy server prefixes!");
		prefMeta.setLore(prefLore);
		pref.setItemMeta(prefMeta);

		ItemStack info = new ItemStack(Material.BOOK);
		ItemMeta infoMeta = info.getItemMeta();
		infoMeta.setDisplayName("§5§LComing Soon");
		info.setItemMeta(infoMeta);

		ItemStack dev = new ItemStack(Material.BARRIER);
		ItemMeta devmeta = dev.getItemMeta();
		devmeta.setDisplayName("§4§LIn Development");
		dev.setItemMeta(devmeta);

		// Any driver or SQL error is printed and the menu still opens, showing the default
		// balance.
		try {
			this.sqlConnect();
			// The player name is bound through the placeholder rather than joined into the query
			// text.
			PreparedStatement statement = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
			statement.setString(1, playerName);
			ResultSet result = statement.executeQuery();
			// If several rows share the name, each one overwrites bal, so the last row returned
			// wins.
			while (result.next()) {
				bal = result.getInt("BALANCE");
			}
			statement.close();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

		ItemStack skull = new ItemStack(Material.SKULL_ITEM, 1);
		SkullMeta skullMeta = (SkullMeta) skull.getItemMeta();
		skullMeta.setDisplayName("§6You have §4" + bal + " §6points!");

		skull.setItemMeta(skullMeta);

		// 45 slots make 5 rows of 9; InvClick compares the title with DARK_RED plus "Points" to
		// know this menu was clicked.
		Inventory inv = Bukkit.createInventory(null, 45, ChatColor.DARK_RED + "Points");

		// Covers every slot 0 to 44 so no slot is left empty. Buttons set afterwards replace the
		// pane in their slot; slot 10, for example, first gets filler because 10 is even, then
		// rank.
		for (int i = 0; i <= 44; i++) {
			if (i % 2 == 0) {
				inv.setItem(i, filler);
			} else {
				inv.setItem(i, fill2);
			}
		}

		// Slot index is row times 9 plus column, counted from 0: 10 and 16 are row 1, columns 1
		// and 7; 22 is the centre of row 2; 28 and 34 are row 3, columns 1 and 7.
		inv.setItem(10, rank);
		inv.setItem(16, cmds);
		inv.setItem(22, skull);
		inv.setItem(28, pref);
		inv.setItem(34, dev);
		player.openInventory(inv);
	}

	/**
	 * Only the background and a Back button; InvClick reopens the main menu when a paper item
	 * named exactly "§F§LBack" is clicked.
	 */
	public void cmdGui(Player player){
		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd);
		ItemMeta fillerMeta = filler.getItemMeta();
		fillerMeta.setDisplayName(" ");
		filler.setItemMeta(fillerMeta);

		ItemStack fill2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd2);
		ItemMeta fillMeta = fill2.getItemMeta();
		fillMeta.setDisplayName(" ");
		fill2.setItemMeta(fillMeta);

		ItemStack back = new ItemStack(Material.PAPER);
		ItemMeta backMeta = back.getItemMeta();
		backMeta.setDisplayName("§F§LBack");
		back.setItemMeta(backMeta);

		Inventory inv = Bukkit.createInventory(null, 45, ChatColor.DARK_RED + "Commands");

		for (int i = 0; i <= 44; i++) {
			if (i % 2 == 0) {
				inv.setItem(i, filler);
			} else {
				inv.setItem(i, fill2);
			}
		}

		// Slot 0 is even, so this replaces a filler pane.
		inv.setItem(0, back);
		player.openInventory(inv);
	}

	public void rankGui(Player player){
		// getPlugin returns null when PermissionsEx is not loaded, and instanceof is false for
		// null, so that case falls through to the barrier item below.
		Plugin pex = plugin.getServer().getPluginManager().getPlugin("PermissionsEx");

		// The point prices in these lores are display text only; nothing in this method reads
		// them.
		ItemStack rnk1 = new ItemStack(Material.STONE);
		ItemMeta rnkMeta1 = rnk1.getItemMeta();
		rnkMeta1.setDisplayName("§8§LStone");
		ArrayList<String> rnkLore1 = new ArrayList<>();
		rnkLore1.add(ChatColor.GOLD + "100 points");
		rnkMeta1.setLore(rnkLore1);
		rnk1.setItemMeta(rnkMeta1);

		ItemStack rnk2 = new ItemStack(Material.IRON_BLOCK);
		ItemMeta rnkMeta2 = rnk2.getItemMeta();
		rnkMeta2.setDisplayName("§7§LIron");
		ArrayList<String> rnkLore2 = new ArrayList<>();
		rnkLore2.add(ChatColor.GOLD + "500 points");
		rnkMeta2.setLore(rnkLore2);
		rnk2.setItemMeta(rnkMeta2);

		ItemStack rnk3 = new ItemStack(Material.GOLD_BLOCK);
		ItemMeta rnkMeta3 = rnk3.getItemMeta();
		rnkMeta3.setDisplayName("§E§LGold");
		ArrayList<String> rnkLore3 = new ArrayList<>();
		rnkLore3.add(ChatColor.GOLD + "1000 points");
		rnkMeta3.setLore(rnkLore3);
		rnk3.setItemMeta(rnkMeta3);

		ItemStack rnk4 = new ItemStack(Material.DIAMOND_BLOCK);
		ItemMeta rnkMeta4 = rnk4.getItemMeta();
		rnkMeta4.setDisplayName("§B§LDiamond");
		ArrayList<String> rnkLore4 = new ArrayList<>();
		rnkLore4.add(ChatColor.GOLD + "2000 points");
		rnkMeta4.setLore(rnkLore4);
		rnk4.setItemMeta(rnkMeta4);

		ItemStack rnk5 = new ItemStack(Material.EMERALD_BLOCK);
		ItemMeta rnkMeta5 = rnk5.getItemMeta();
		rnkMeta5.setDisplayName("§A§LEmerald");
		ArrayList<String> rnkLore5 = new ArrayList<>();
		rnkLore5.add(ChatColor.GOLD + "3000 points");
		rnkMeta5.setLore(rnkLore5);
		rnk5.setItemMeta(rnkMeta5);

		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd);
		ItemMeta fillerMeta = filler.getItemMeta();
		fillerMeta.setDisplayName(" ");
		filler.setItemMeta(fillerMeta);

		ItemStack fill2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd2);
		ItemMeta fillMeta = fill2.getItemMeta();
		fillMeta.setDisplayName(" ");
		fill2.setItemMeta(fillMeta);

		ItemStack back = new ItemStack(Material.PAPER);
		ItemMeta backMeta = back.getItemMeta();
		backMeta.setDisplayName("§F§LBack");
		back.setItemMeta(backMeta);

		ItemStack inst = new ItemStack(Material.BARRIER);
		ItemMeta instMeta = inst.getItemMeta();
		instMeta.setDisplayName("§4§LPex is not installed!");
		ArrayList<String> instLore = new ArrayList<>();
		instLore.add(ChatColor.GOLD + "Please have an admin");
		instLore.add(ChatColor.GOLD + "install PermissionsEx");
		instLore.add(ChatColor.GOLD + "to enable the rank shop!");
		instMeta.setLore(instLore);
		inst.setItemMeta(instMeta);

		Inventory inv = Bukkit.createInventory(null, 45, ChatColor.DARK_RED + "Ranks");

		for (int i = 0; i <= 44; i++) {
			if (i % 2 == 0) {
				inv.setItem(i, filler);
			} else {
				inv.setItem(i, fill2);
			}
		}

		// The five ranks sit at 11, 13 and 15 (row 1, columns 2, 4, 6) and 21 and 23 (row 2,
		// columns 3 and 5). InvClick maps each block material to a purchase, so the materials here
		// must match its checks.
		if(pex instanceof PermissionsEx){
			inv.setItem(11, rnk1);
			inv.setItem(21, rnk2);
			inv.setItem(13, rnk3);
			inv.setItem(23, rnk4);
			inv.setItem(15, rnk5);
		} else {
			// Without PermissionsEx, only the barrier notice is placed, at the centre slot 22.
			inv.setItem(22, inst);
		}
		inv.setItem(0, back);
		player.openInventory(inv);
	}

	/**
	 * Built the same way as cmdGui; only the title differs.
	 */
	public void prefGui(Player player){
		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd);
		ItemMeta fillerMeta = filler.getItemMeta();
		fillerMeta.setDisplayName(" ");
		filler.setItemMeta(fillerMeta);

		ItemStack fill2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd2);
		ItemMeta fillMeta = fill2.getItemMeta();
		fillMeta.setDisplayName(" ");
		fill2.setItemMeta(fillMeta);

		ItemStack back = new ItemStack(Material.PAPER);
		ItemMeta backMeta = back.getItemMeta();
		backMeta.setDisplayName("§F§LBack");
		back.setItemMeta(backMeta);

		Inventory inv = Bukkit.createInventory(null, 45, ChatColor.DARK_RED + "Prefixes");

		for (int i = 0; i <= 44; i++) {
			if (i % 2 == 0) {
				inv.setItem(i, filler);
			} else {
				inv.setItem(i, fill2);
			}
		}

		inv.setItem(0, back);
		player.openInventory(inv);
	}

	/**
	 * Lists planned features and contact details as paper items. InvClick only acts on paper whose
	 * name equals the Back label, so these other entries trigger no action there.
	 */
	public void infoGui(Player player){
		ItemStack filler = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd);
		ItemMeta fillerMeta = filler.getItemMeta();
		fillerMeta.setDisplayName(" ");
		filler.setItemMeta(fillerMeta);

		ItemStack fill2 = new ItemStack(Material.STAINED_GLASS_PANE, 1, glassMd2);
		ItemMeta fillMeta = fill2.getItemMeta();
		fillMeta.setDisplayName(" ");
		fill2.setItemMeta(fillMeta);

		ItemStack back = new ItemStack(Material.PAPER);
		ItemMeta backMeta = back.getItemMeta();
		backMeta.setDisplayName("§F§LBack");
		back.setItemMeta(backMeta);

		ItemStack in1 = new ItemStack(Material.PAPER);
		ItemMeta m1 = in1.getItemMeta();
		m1.setDisplayName("§FPerm Nodes");
		in1.setItemMeta(m1);

		ItemStack in2 = new ItemStack(Material.PAPER);
		ItemMeta m2 = in2.getItemMeta();
		m2.setDisplayName("§FMore config options");
		in2.setItemMeta(m2);

		ItemStack in3 = new ItemStack(Material.PAPER);
		ItemMeta m3 = in3.getItemMeta();
		m3.setDisplayName("§FPoints to IGC conversion");
		in3.setItemMeta(m3);

		ItemStack in4 = new ItemStack(Material.PAPER);
		ItemMeta m4 = in4.getItemMeta();
		m4.setDisplayName("§FPex and Essentials support");
		in4.setItemMeta(m4);

		ItemStack in5 = new ItemStack(Material.PAPER);
		ItemMeta m5 = in5.getItemMeta();
		m5.setDisplayName("§FSql injection protection");
		in5.setItemMeta(m5);

		ItemStack inf = new ItemStack(Material.PAPER);
		ItemMeta infMeta = inf.getItemMeta();
		infMeta.setDisplayName("§5§LContact Info");
		ArrayList<String> lore = new ArrayList<>();
		lore.add(ChatColor.GOLD + "Found a bug?");
		lore.add(ChatColor.GOLD + "Have a suggestion?");
		lore.add(ChatColor.GOLD + "See anything you want added?");
		lore.add(ChatColor.DARK_PURPLE + "Please message me on Discord! ");
		lore.add(ChatColor.GRAY + "ExampleDev#0000");
		infMeta.setLore(lore);
		inf.setItemMeta(infMeta);

		ItemStack made = new ItemStack(Material.PAPER);
		ItemMeta madeMeta = made.getItemMeta();
		madeMeta.setDisplayName("§FMade by ExampleDev");
		made.setItemMeta(madeMeta);

		Inventory inv = Bukkit.createInventory(null, 45, ChatColor.DARK_RED + "Coming Soon");

		for (int i = 0; i <= 44; i++) {
			if (i % 2 == 0) {
				inv.setItem(i, filler);
			} else {
				inv.setItem(i, fill2);
			}
		}

		// Feature entries use the same five positions as the rank menu, and the two bottom items
		// use row 3, columns 1 and 7.
		inv.setItem(0, back);
		inv.setItem(11, in1);
		inv.setItem(21, in2);
		inv.setItem(13, in3);
		inv.setItem(23, in4);
		inv.setItem(15, in5);

		inv.setItem(28, inf);
		inv.setItem(34, made);
		player.openInventory(inv);
	}

}
