/*
 * Registers each joining player in the playerdata table. On every join it reloads the SQL
 * settings, opens a connection on demand, and scans all stored names into the loggedPlayers list.
 * It then inserts a row with the player's UUID, name and a starting balance of 100, but only if
 * the name is not already in that list. Matching is by exact name, so a renamed player gets a
 * second row.
 */
package me.EvvoLia.ghostpoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerJoinEvent;

public class DataGen implements Listener {
	Main plugin = Main.getPlugin(Main.class);
	FileConfiguration config = plugin.getConfig();
	
	private Connection connection;
	private String host;
	private String database;
	private String username;
	private String password;
	private int port;
	
	/**
	 * Names already stored or inserted; it lives as long as this listener and only grows, and the
	 * contains checks keep each name once.
	 */
	List<String> loggedPlayers = new ArrayList<String>();

	/**
	 * Same on-demand pattern as Cmd.sqlConnect: returns early while an open connection exists.
	 */
	public void openConnection() throws SQLException, ClassNotFoundException {

		if(connection != null && !connection.isClosed())
		{
			return;
		}
		synchronized(this) {
			if(connection != null && !connection.isClosed()) {
				return;
			}
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://"+this.host+":"+this.port+"/"+this.database, this.username, this.password);
		}
	}
	
	/**
	 * Bukkit calls this for each PlayerJoinEvent once the listener is registered.
	 */
	@EventHandler
	public void onJoin(PlayerJoinEvent e) {
		Player player = e.getPlayer();
		String playerName = player.getName();
		UUID uuid = player.getUniqueId();
		
		plugin.saveDefaultConfig();
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	
    	try {
			openConnection();
		Statement statement1 = connection.createStatement();
		PreparedStatement statement2 = connection.prepareStatement("INSERT INTO playerdata (UUID, PLAYERNAME, BALANCE) VALUES (?, ?, 100)");
    	// Every join reads the whole table, so the work grows with the number of stored players.
    	ResultSet result = statement1.executeQuery("SELECT * FROM playerdata;"); //query for table data
    	while (result.next()) { //loop over all rows
    		String storedName = result.getString("PLAYERNAME"); //get the playername
    		if(loggedPlayers.contains(storedName)) {
    			continue;
    		}else {
    			loggedPlayers.add(storedName);
    		}
    	}
    	statement1.close();
    	
    	if(loggedPlayers.contains(playerName)) {
			statement2.close();
			return;
		}else {
			// The name is recorded before the insert, so a failed insert is not retried on a later
			// join while this list holds it.
			loggedPlayers.add(playerName);
			try {
				openConnection();
			statement2.setString(1, uuid.toString());
			statement2.setString(2, playerName);
			// The starting balance of 100 comes from the SQL literal, not from config.
			statement2.executeUpdate(); //insert the player with the default balance
			} catch (ClassNotFoundException cnf) {
				cnf.printStackTrace();
			} catch (SQLException ev) {
				ev.printStackTrace();
			}
			statement2.close();
		}
		} catch (ClassNotFoundException ev) {
			ev.printStackTrace();
		} catch (SQLException ev) {
			ev.printStackTrace();
		}
				
	}
}
