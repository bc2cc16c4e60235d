/*
 * Sells five ranks for points. Each buyRnk method runs the same steps with its own cost and name:
 * reload the SQL settings, open the connection on demand, and read the buyer's balance by name. If
 * the balance covers the cost, it adds a PermissionsEx group named after the rank, writes the
 * reduced balance and reports it; otherwise it reports the price. A buyer with a row has the
 * inventory closed either way, while a buyer with no row gets no message, no change and no closed
 * inventory.
 */
package me.EvvoLia.ghostpoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class GivRank{	
	/**
	 * Main instance resolved once at construction; its config supplies the SQL settings.
	 */
	Main plugin = Main.getPlugin(Main.class);
	/**
	 * Connection reused by all five purchase methods on this instance.
	 */
	private Connection connection;
	private String host;
	private String database;
	private String username;
	private String password;
	private int port;
	
	FileConfiguration config = plugin.getConfig();

	/**
	 * Opens a connection only when none is open; the second check inside the lock keeps concurrent
	 * callers from opening two.
	 */
	public void sqlConnect() throws SQLException, ClassNotFoundException {
		if(connection != null && !connection.isClosed())
		{
			return;
		}
		synchronized(this) {
			if(connection != null && !connection.isClosed()) {
				return;
			}
			// Loading the driver class registers it with DriverManager before connecting.
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://"+this.host+":"+this.port+"/"+this.database, this.username, this.password);
		}

	}
	
	/**
	 * Prices in points, rising from rank 1 to rank 5.
	 */
	int rnk1Cost = 100;
	int rnk2Cost = 500;
	int rnk3Cost = 1000;
	int rnk4Cost = 2000;
	int rnk5Cost = 3000;
	
	/**
	 * Display names with chat formatting codes; ChatColor.stripColor removes the codes to form the
	 * group name, so rank 1 adds the group Stone.
	 */
	String rnk1Name = "§8§LStone";
	String rnk2Name = "§7§LIron";
	String rnk3Name = "§E§LGold";
	String rnk4Name = "§B§LDiamond";
	String rnk5Name = "§A§LEmerald";
	
	/**
	 * Sample: a stored balance of 250 writes 150 and grants the rank, while a balance of 99 only
	 * gets the refusal message.
	 */
	public void buyRnk1(Player player) {
		String playerName = player.getName();
		
		// Settings are read before sqlConnect because it builds the URL from these fields; once a
		// connection is open, later changes have no effect until it closes.
		plugin.saveDefaultConfig();
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	
    	try {
			sqlConnect();
			// The balance is looked up by current player name; the update is prepared now but
			// bound only when the purchase goes ahead.
			PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
			PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
			statement1.setString(1, playerName);
    		ResultSet result = statement1.executeQuery();
    		while (result.next()) {
    			int bal = result.getInt("BALANCE");
    			
    			// The check is inclusive, so exactly 100 points buys the rank and leaves 0.
    			if(bal >= rnk1Cost) {
    				int newBal = bal-rnk1Cost;
    				
    				// The group is added before the balance update, so if the update throws, the
    				// player keeps the group and the stored balance is unchanged.
    				PermissionsEx.getUser(player).addGroup(ChatColor.stripColor(rnk1Name));
    				try {
    					sqlConnect();
    					statement2.setInt(1, newBal);
    					statement2.setString(2, playerName);
    					statement2.executeUpdate();
	    				player.sendMessage("§9[§5GhostPoints§9] §6You purchased "+rnk1Name+" §6Rank!"+" You now have §4"+newBal+" points");	
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
    				
    				// Runs after a purchase even when the update failed, since the inner catches
    				// swallow the exception.
    				player.closeInventory();
    			}else {
    				// The refusal names the rank and its price; the table is not touched.
    				player.sendMessage("§9[§5GhostPoints§9] §CYou can't afford this! "+rnk1Name+" §Ccosts §6"+rnk1Cost+" §Cpoints");
    				player.closeInventory();
    			}
    		}
    		statement1.close();
    		statement2.close();
    		
		} catch (ClassNotFoundException e3) {
			e3.printStackTrace();
		} catch (SQLException e4) {
			e4.printStackTrace();
		}
	}
	
	/**
	 * Same flow as buyRnk1 at 500 points: a stored 700 writes 200.
	 */
	public void buyRnk2(Player player) {
		String playerName = player.getName();
		
		plugin.saveDefaultConfig();
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	
    	try {
			sqlConnect();
			PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
			PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
			statement1.setString(1, playerName);
    		ResultSet result = statement1.executeQuery();
    		while (result.next()) {
    			int bal = result.getInt("BALANCE");
    			
    			// Nothing checks current group membership, so each call that passes this test
    			// deducts the price again.
    			if(bal >= rnk2Cost) {
    				int newBal = bal-rnk2Cost;
    				
    				PermissionsEx.getUser(player).addGroup(ChatColor.stripColor(rnk2Name));
    				try {
    					sqlConnect();
    					statement2.setInt(1, newBal);
    					statement2.setString(2, playerName);
    					statement2.executeUpdate();
	    				player.sendMessage("§9[§5GhostPoints§9] §6You purchased "+rnk2Name+" §6Rank!"+" You now have §4"+newBal+" points");	
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
    				
    				player.closeInventory();
    			}else {
    				player.sendMessage("§9[§5GhostPoints§9] §CYou can't afford this! "+rnk2Name+" §Ccosts §6"+rnk2Cost+" §Cpoints");
    				player.closeInventory();
    			}
    		}
    		statement1.close();
    		statement2.close();
    		
		} catch (ClassNotFoundException e3) {
			e3.printStackTrace();
		} catch (SQLException e4) {
			e4.printStackTrace();
		}
	}

	/**
	 * Same flow at 1000 points: a stored 1000 writes 0 and adds the group Gold.
	 */
	public void buyRnk3(Player player) {
		String playerName = player.getName();
		
		plugin.saveDefaultConfig();
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	
    	try {
			sqlConnect();
			PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
			PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
			statement1.setString(1, playerName);
    		ResultSet result = statement1.executeQuery();
    		while (result.next()) {
    			int bal = result.getInt("BALANCE");
    			
    			if(bal >= rnk3Cost) {
    				int newBal = bal-rnk3Cost;
    				
    				PermissionsEx.getUser(player).addGroup(ChatColor.stripColor(rnk3Name));
    				try {
    					sqlConnect();
    					statement2.setInt(1, newBal);
    					statement2.setString(2, playerName);
    					statement2.executeUpdate();
	    				player.sendMessage("§9[§5GhostPoints§9] §6You purchased "+rnk3Name+" §6Rank!"+" You now have §4"+newBal+" points");	
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
    				
    				player.closeInventory();
    			}else {
    				player.sendMessage("§9[§5GhostPoints§9] §CYou can't afford this! "+rnk3Name+" §Ccosts §6"+rnk3Cost+" §Cpoints");
    				player.closeInventory();
    			}
    		}
    		statement1.close();
    		statement2.close();
    		
		} catch (ClassNotFoundException e3) {
			e3.printStackTrace();
		} catch (SQLException e4) {
			e4.printStackTrace();
		}
	}

	/**
	 * Same flow at 2000 points: a stored 1999 is refused and the table is left untouched.
	 */
	public void buyRnk4(Player player) {
		String playerName = player.getName();
		
		plugin.saveDefaultConfig();
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	
    	try {
			sqlConnect();
			PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
			PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
			statement1.setString(1, playerName);
    		ResultSet result = statement1.executeQuery();
    		while (result.next()) {
    			int bal = result.getInt("BALANCE");
    			
    			if(bal >= rnk4Cost) {
    				int newBal = bal-rnk4Cost;
    				
    				PermissionsEx.getUser(player).addGroup(ChatColor.stripColor(rnk4Name));
    				try {
    					sqlConnect();
    					statement2.setInt(1, newBal);
    					statement2.setString(2, playerName);
    					statement2.executeUpdate();
	    				player.sendMessage("§9[§5GhostPoints§9] §6You purchased "+rnk4Name+" §6Rank!"+" You now have §4"+newBal+" points");	
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
    				
    				player.closeInventory();
    			}else {
    				player.sendMessage("§9[§5GhostPoints§9] §CYou can't afford this! "+rnk4Name+" §Ccosts §6"+rnk4Cost+" §Cpoints");
    				player.closeInventory();
    			}
    		}
    		statement1.close();
    		statement2.close();
    		
		} catch (ClassNotFoundException e3) {
			e3.printStackTrace();
		} catch (SQLException e4) {
			e4.printStackTrace();
		}
	}
	
	/**
	 * Same flow at 3000 points, the highest price: a stored 4500 writes 1500.
	 */
	public void buyRnk5(Player player) {
		String playerName = player.getName();
		
		plugin.saveDefaultConfig();
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	
    	try {
			sqlConnect();
			PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
			PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
			statement1.setString(1, playerName);
    		ResultSet result = statement1.executeQuery();
    		while (result.next()) {
    			int bal = result.getInt("BALANCE");
    			
    			if(bal >= rnk5Cost) {
    				int newBal = bal-rnk5Cost;
    				
    				PermissionsEx.getUser(player).addGroup(ChatColor.stripColor(rnk5Name));
    				try {
    					sqlConnect();
    					statement2.setInt(1, newBal);
    					statement2.setString(2, playerName);
    					statement2.executeUpdate();
	    				player.sendMessage("§9[§5GhostPoints§9] §6You purchased "+rnk5Name+" §6Rank!"+" You now have §4"+newBal+" points");	
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
    				
    				player.closeInventory();
    			}else {
    				player.sendMessage("§9[§5GhostPoints§9] §CYou can't afford this! "+rnk5Name+" §Ccosts §6"+rnk5Cost+" §Cpoints");
    				player.closeInventory();
    			}
    		}
    		// These closes run only after the loop completes; a thrown exception skips to the
    		// outer catches, which print the trace.
    		statement1.close();
    		statement2.close();
    		
		} catch (ClassNotFoundException e3) {
			e3.printStackTrace();
		} catch (SQLException e4) {
			e4.printStackTrace();
		}
	}
}
