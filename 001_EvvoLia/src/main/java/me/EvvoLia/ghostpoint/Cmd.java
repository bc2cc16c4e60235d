/*
 * Handles the /points command for players. It reads the MySQL settings from the plugin config,
 * opens a shared connection on demand through sqlConnect, and branches on the first argument. With
 * no argument it shows the sender's own balance, and help prints usage. add and remove need a
 * permission, an online target and an integer amount, then read the stored balance and write it
 * back changed. get shows another online player's balance, and shop opens the Gui menu. The
 * connection field lasts between commands, so onCommand fills the settings fields before any call
 * to sqlConnect.
 */
package me.EvvoLia.ghostpoint;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;

public class Cmd implements CommandExecutor {
	/**
	 * Menu helper reused for every shop subcommand sent to this executor.
	 */
	Gui gui = new Gui();
	
	/**
	 * Resolves the loaded Main instance once, when this executor is constructed.
	 */
	Main plugin = Main.getPlugin(Main.class);
	FileConfiguration config = plugin.getConfig();
	
	/**
	 * Connection owned by this executor and kept open between commands; DataGen and GivRank each
	 * hold their own.
	 */
	private Connection connection;
	/**
	 * Connection settings copied from config by onCommand; sqlConnect builds the JDBC URL from
	 * whatever these fields hold at that moment.
	 */
	private String host;
	private String database;
	private String username;
	private String password;
	private int port;
	
	/**
	 * Opens a connection only when none exists or the current one is closed, and otherwise returns
	 * at once, so callers can invoke it before every query. Driver or connection failures
	 * propagate to the caller and leave the field unchanged.
	 */
	public void sqlConnect() throws SQLException, ClassNotFoundException {
		if(connection != null && !connection.isClosed())
		{
			return;
		}
		// The second check under the lock stops two threads that both saw no open connection from
		// each opening one.
		synchronized(this) {
			if(connection != null && !connection.isClosed()) {
				return;
			}
			// Loading the driver class by name registers it with DriverManager before the
			// connection is requested.
			Class.forName("com.mysql.jdbc.Driver");
			connection = DriverManager.getConnection("jdbc:mysql://"+this.host+":"+this.port+"/"+this.database, this.username, this.password);
		}

	}
	
    /**
     * Every path returns true, so Bukkit never prints the command's usage text; problems are
     * reported by chat messages or stack traces instead.
     */
    public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {		
    	// Writes the bundled config only when no config file exists yet, so the keys read below
    	// are present on first run.
    	plugin.saveDefaultConfig();
    	// Settings are reloaded on each command, but once a connection is open sqlConnect returns
    	// early, so changed values take effect only after that connection closes.
    	host = config.getString("sql_host");
    	port = config.getInt("sql_port");
    	database = config.getString("sql_db");
    	username = config.getString("sql_username");
    	password = config.getString("sql_pass");
    	Player player;
    	
    	// Any other command name routed here falls straight through to the final return.
    	if(cmd.getName().equalsIgnoreCase("points")) {
    		if(sender instanceof Player) {
    			player = (Player) sender;
    			if(args.length == 0) { //Check current player balance
    				String playerName = player.getName();
    				
    				try {
    					sqlConnect();
    					// The sender's own row is found by current player name, not by UUID.
    					PreparedStatement statement = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
    					statement.setString(1, playerName);
			    		ResultSet result = statement.executeQuery();
			    		// One message per matching row: no row sends nothing, and two rows with
			    		// the same name would send two messages.
			    		while (result.next()) {
			    			int bal = result.getInt("BALANCE");
			    			
			    			player.sendMessage("§9[§5GhostPoints§9]§6 You have §4"+bal+"§6 points");	
			    		}
			    		statement.close();
			    		// On a driver or SQL failure the catches print the trace and execution
			    		// continues to the final return true without telling the player.
			    		return true;
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					} catch (SQLException e) {
						e.printStackTrace();
					}
    			}else if(args.length >= 1) { //sub command detected
    				if(args[0].equalsIgnoreCase("help")) { //help subcommand
    					// translateAlternateColorCodes turns the ampersand codes into chat
    					// formatting, and each newline starts a new chat line.
    					player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&L==GhostPoints== \n"
    							+ "&5&oBy:ExampleDev\n"
    							+ "&6/points help: &7Displays this page\n"
    							+ "&6/points add <player> <amount>: &7add points (admin)\n"
    							+ "&6/points remove <player> <amount>: &7remove points (admin)\n"
    							+ "&6/points get <player>: &7Display the selected player's balance\n"
    							+ "&6/points shop: &7Open the points gui (not fully functional)"));
    				}else if(args[0].equalsIgnoreCase("pay")) {
    					// pay has no action yet
    				}else if(args[0].equalsIgnoreCase("add")) { // /points add <player> <amount>, adds points to player
    					// Permission is checked before the argument count, so a player without it
    					// sees the permission message even with wrong arguments.
    					if(!player.hasPermission("ghostpoints.points.add")) {
    						player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
    					}else if(args.length == 3) {
    						// Bukkit.getPlayer looks only at online players and can match a
    						// partial name, so the table lookups below use target.getName() rather
    						// than args[1].
    						Player target = Bukkit.getPlayer(args[1]);
    						if(target != null && target.isOnline()) {
    							String targetName = target.getName();
        						int added;
        						try {
        							// parseInt accepts a leading minus, so a negative amount
        							// lowers the balance; text or a value beyond int range gives
        							// the usage message.
        							added = Integer.parseInt(args[2]);
        						} catch (NumberFormatException e) {
        							player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points add <player> <amount>");
        							return true;
        						}
        						
        		    			try {
        	    					sqlConnect();
        	    					PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
        	    					// The update is prepared once and rebound for each row the
        	    					// select returns.
        	    					PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
        	    					statement1.setString(1, targetName);
        				    		ResultSet result = statement1.executeQuery();
        				    		// The loop runs once per row with this name; with no row
        				    		// nothing is updated and the sender gets no message.
        				    		while (result.next()) {
        				    			int bal = result.getInt("BALANCE");
        				    			// Read-then-write in Java: a stored 100 plus an added 50
        				    			// writes 150. The sum is int arithmetic, so it wraps past
        				    			// Integer.MAX_VALUE.
        				    			int newBal = bal+added;
        				    			
        				    			try {
    	        	    					sqlConnect();
    	        	    					statement2.setInt(1, newBal);
    	        	    					statement2.setString(2, targetName);
    	        				    		statement2.executeUpdate();
    	        				    		player.sendMessage("§9[§5GhostPoints§9] §6Given player §4"+targetName+" §4"+added+" §6points. §5"+targetName+" §6now has §4"+newBal+ " points");
    	        				    		
    	        				    		
    	        		    			} catch (ClassNotFoundException e1) {
    	        						e1.printStackTrace();
    	        						} catch (SQLException e1) {
    	        						e1.printStackTrace();
    	        						}
        				    		}
        				    		statement1.close();
        				    		statement2.close();
        				    		return true;
        		    			} catch (ClassNotFoundException e) {
        					
        						e.printStackTrace();
        						} catch (SQLException e) {
        					
        						e.printStackTrace();
        						}
    						}else {
    							player.sendMessage("§9[§5GhostPoints§9] §Cthis player either does not exist or is not online");
    						}
    					}else {
    						player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points add <player> <amount>");	
    					}
    				}else if(args[0].equalsIgnoreCase("remove")) {
    					// Same flow as add, with subtraction and its own permission node.
    					if(!player.hasPermission("ghostpoints.points.remove")) {
    						player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
    					}else if(args.length == 3) {
    						Player target = Bukkit.getPlayer(args[1]);
    						if(target != null && target.isOnline()) {
    							String targetName = target.getName();
        						int removed;
        						try {
        							removed = Integer.parseInt(args[2]);
        						} catch (NumberFormatException e) {
        							player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points remove <player> <amount>");
        							return true;
        						}
        						
        		    			try {
        	    					sqlConnect();
        	    					PreparedStatement statement1 = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
        	    					PreparedStatement statement2 = connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?");
        	    					statement1.setString(1, targetName);
        				    		ResultSet result = statement1.executeQuery();
        				    		while (result.next()) {
        				    			int bal = result.getInt("BALANCE");
        				    			// The result is not clamped: a stored 100 minus 30 writes
        				    			// 70, and minus 150 writes -50.
        				    			int newBal = bal-removed;
        				    			
        				    			try {
    	        	    					sqlConnect();
    	        	    					statement2.setInt(1, newBal);
    	        	    					statement2.setString(2, targetName);
    	        				    		statement2.executeUpdate();
    	        				    		player.sendMessage("§9[§5GhostPoints§9] §6Removed §4"+removed+" §6points from player §4"+targetName+"§6. §4"+targetName+" §6now has §4"+newBal+ " §6points");
    	        				    		
    	        				    		
    	        		    			} catch (ClassNotFoundException e1) {
    	        						e1.printStackTrace();
    	        						} catch (SQLException e1) {
    	        						e1.printStackTrace();
    	        						}
        				    		}
        				    		statement1.close();
        				    		statement2.close();
        				    		return true;
        		    			} catch (ClassNotFoundException e) {
        					
        						e.printStackTrace();
        						} catch (SQLException e) {
        					
        						e.printStackTrace();
        						}
    						}else {
    							player.sendMessage("§9[§5GhostPoints§9] §CThis player either does not exist or is not online");
    						}
    					}else {
    						player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points remove <player> <amount>");	
    					}
    				}else if(args[0].equalsIgnoreCase("get")) {
    					// get takes exactly one player argument and checks no permission.
    					if(args.length == 2) {
    						Player target = Bukkit.getPlayer(args[1]);
    						if(target != null && target.isOnline()) {
    							String targetName = target.getName();

        		    			try {
        	    					sqlConnect();
        	    					PreparedStatement statement = connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?");
        	    					statement.setString(1, targetName);
        				    		ResultSet result = statement.executeQuery();
        				    		while (result.next()) {
        				    			int bal = result.getInt("BALANCE");
        				    			
        				    			player.sendMessage("§9[§5GhostPoints§9] §6Player §4"+targetName+" §6has §4"+bal+" §6points");

        				    		}
        				    		statement.close();
        				    		return true;
        		    			} catch (ClassNotFoundException e) {
        					
        						e.printStackTrace();
        						} catch (SQLException e) {
        					
        						e.printStackTrace();
        						}
        		    		
    						}else {
    							player.sendMessage("§9[§5GhostPoints§9] §CThis player either does not exist or is not online");
    						}
    					}else {
    						player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points get <player>");
    					}
    				}else if(args[0].equalsIgnoreCase("shop")) {
    					// No permission or argument-count check; any arguments after shop are
    					// ignored.
    					gui.mainGui(player);
    				}else {
    					// Matching above is case-insensitive, so only first arguments other than
    					// help, pay, add, remove, get and shop reach here.
    					player.sendMessage("§9[§5GhostPoints§9] §6"+args[0]+" §Cis not a known sub command. Use /points help for command help.");
    				}
    			}
    		
    		}else{
    			// Console and command blocks get this reply because every branch above needs a
    			// Player.
    			sender.sendMessage("§9[§5GhostPoints§9] §CThis command can only be used by a player!");
    		}
    	}
		return true;
    }
}
