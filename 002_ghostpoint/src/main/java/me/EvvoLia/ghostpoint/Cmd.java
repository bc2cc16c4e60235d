/*
 * Handles the /points command for players: each call reloads the SQL settings from the plugin
 * config, then branches on the first argument to show the sender's balance, print help, add or
 * remove points, show another online player's balance, or open the shop menu through Gui. All
 * balance reads and writes go through one MySQL connection held by this instance, which sqlConnect
 * opens on first use and reuses afterwards. Add and remove read BALANCE from playerdata by player
 * name, compute the new value in Java, and write it back with a second statement. Every path
 * returns true, so Bukkit never prints the command's usage text.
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

public class Cmd  implements CommandExecutor
{
	Gui gui = new Gui();
	/**
	 * Resolved when Cmd is constructed; Main builds Cmd inside onEnable, so the plugin instance
	 * exists by then.
	 */
	Main plugin = Main.getPlugin(Main.class);
	/**
	 * Captured once at construction and read again on every command.
	 */
	FileConfiguration config = plugin.getConfig();
	/**
	 * Shared by every command handled by this executor and left open between calls.
	 */
	private Connection connection;
	/**
	 * Filled from the config at the start of each onCommand, so they hold current values before
	 * sqlConnect uses them.
	 */
	private String host, database, username, password;
	private int port;
	/**
	 * Opens the connection only when none exists or the old one is closed. The check runs once
	 * without the lock for speed and again inside it, so two threads cannot both open a
	 * connection. A missing driver class or a failed connect is thrown to the caller.
	 */
	public void sqlConnect() throws SQLException, ClassNotFoundException
	  {
	    if ((this.connection != null) && (!this.connection.isClosed())) {
	      return;
	    }
	    synchronized (this)
	    {
	      if ((this.connection != null) && (!this.connection.isClosed())) {
	        return;
	      }
	      Class.forName("com.mysql.jdbc.Driver");
	      this.connection = DriverManager.getConnection("jdbc:mysql://" + this.host + ":" + this.port + "/" + this.database, this.username, this.password);
	    }
	  }
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) 
	{
		// Writes the bundled config.yml only when no config file exists, so the keys read below
		// have a source.
		plugin.saveDefaultConfig();
		host = this.config.getString("sql_host");
		port = this.config.getInt("sql_port");
		database = this.config.getString("sql_db");
		username = this.config.getString("sql_username");
		password = this.config.getString("sql_pass");
		if(cmd.getName().equalsIgnoreCase("points"))
		{
			if(sender instanceof Player)
			{
				Player player = (Player) sender;
				// With no arguments the sender sees their own balance.
				if(args.length == 0)
				{
					if(player.hasPermission("ghostpoints.points.points"))
					{
						String playerName = player.getName();
						try{
							this.sqlConnect();
							// Looks the player up by exact name; the loop sends one message per
							// matching row, so a player with no row gets no reply at all.
							PreparedStatement statement = this.connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?;");
							statement.setString(1, playerName);
							ResultSet result = statement.executeQuery();
						    while(result.next())
						    {
						    	int bal = result.getInt("BALANCE");
						    	player.sendMessage("§9[§5GhostPoints§9]§6 You have §4" + bal + "§6 points");
						    	
						    }
							statement.close();
						    
						    
							// On a driver or SQL error the catch blocks below only print the stack
							// trace, then control reaches the final return with nothing sent to
							// the player.
							return true;
						}catch(ClassNotFoundException e){
							e.printStackTrace();
						}
						catch(SQLException e)
						{
							e.printStackTrace();
						}
					}
					else
					{
						player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
					}
				}
				else if(args.length >= 1)
				{
					if(args[0].equalsIgnoreCase("help"))
					{
						if(player.hasPermission("ghostpoints.points.help"))
						{
							// The & codes are turned into colour codes before sending, and \n
							// splits the help into separate chat lines.
							player.sendMessage(ChatColor.translateAlternateColorCodes('&', "&4&L==GhostPoints== \n"
									+ "&5&oBy:ExampleDev\n"
									+ "&6/points help: &7Displays this page\n"
									+ "&6/points add <player> <amount>: &7add points (admin)\n"
									+ "&6/points remove <player> <amount>: &7remove points (admin)\n"
									+ "&6/points get <player>: &7Display the selected player's balance\n"
									+ "&6/points shop: &7Open the points gui (not fully functional)"));
						}
						else
						{
							player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
						}
					}
					else if(args[0].equalsIgnoreCase("pay"))
					{
						
				
					}
					else if(args[0].equalsIgnoreCase("add"))
					{
						if(player.hasPermission("ghostpoints.points.add"))
						{
							if(args.length == 3)
							{
								// The stored name is taken from the matched online player, not
								// from the typed argument, so it carries the player's real
								// spelling.
								Player target = Bukkit.getPlayer(args[1]);
								if(target != null && target.isOnline())
								{
									String targetName = target.getName();
									int added;
									try
									{
										// A non-integer amount stops here with the usage message,
										// before any SQL runs; negative amounts pass.
										added = Integer.parseInt(args[2]);
									}
									catch (NumberFormatException e)
									{
										player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points add <player> <amount>");
										return true;
									}
									try
									{
										this.sqlConnect();
										PreparedStatement statement = this.connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?;");
										// The update is prepared once and reused for each row the
										// select returns.
										PreparedStatement statement2 = this.connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?;");
										statement.setString(1, targetName);
										ResultSet result = statement.executeQuery();
										// If the target has no row, nothing is written and the
										// sender gets no message.
										while(result.next())
										{
											int bal = result.getInt("BALANCE");
											// For example, a balance of 50 with 20 added writes
											// 70.
											int newBal = bal + added;
											try
											{
												// Returns at once because the connection opened
												// above is still open, unless it closed in between.
												this.sqlConnect();
												statement2.setInt(1, newBal);
												statement2.setString(2, targetName);
												statement2.executeUpdate();
												player.sendMessage("§9[§5GhostPoints§9] §6Given player §4" +  targetName + " §4" + 
													added + " §6points. §5" + targetName + " §6now has §4" + newBal + " points");
											}
											catch (ClassNotFoundException e) 
										    {
										      e.printStackTrace();
										    } 
										    catch (SQLException e) 
										    {
										      e.printStackTrace();
										    }
										}
										  
										// Closing the select statement also closes its result set.
										statement.close();
										statement2.close();
										return true;
									}
									catch (ClassNotFoundException e) 
								    {
								      e.printStackTrace();
								    } 
								    catch (SQLException e) 
								    {
								      e.printStackTrace();
								    }
								}
								else
								{
									player.sendMessage("§9[§5GhostPoints§9] §Cthis player either does not exist or is not online");
								}
							}
							else
							{
								player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points add <player> <amount>");
							}
						}
						else
						{
							player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
						}
					}
					else if(args[0].equalsIgnoreCase("remove"))
					{
						if(player.hasPermission("ghostpoints.points.remove"))
						{
							if(args.length == 3)
							{
								Player target = Bukkit.getPlayer(args[1]);
								if(target != null && target.isOnline())
								{
									String targetName = target.getName();
									int removed;
									try
									{
										// A non-integer amount stops here with the usage message,
										// before any SQL runs.
										removed = Integer.parseInt(args[2]);
									}
									catch (NumberFormatException e)
									{
										player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points remove <player> <amount>");
										return true;
									}
									try
									{
										this.sqlConnect();
										PreparedStatement statement = this.connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?;");
										PreparedStatement statement2 = this.connection.prepareStatement("UPDATE playerdata SET BALANCE = ? WHERE PLAYERNAME = ?;");
										statement.setString(1, targetName);
										ResultSet result = statement.executeQuery();
										while(result.next())
										{
											int bal = result.getInt("BALANCE");
											// No lower bound is applied: a balance of 50 with 80
											// removed writes -30.
											int newBal = bal - removed;
											try
											{
												this.sqlConnect();
												statement2.setInt(1, newBal);
												statement2.setString(2, targetName);
												statement2.executeUpdate();
												player.sendMessage("§9[§5GhostPoints§9] §6Removed §4" + removed + " §6points from player §4" + targetName 
														+ "§6. §4" + targetName + " §6now has §4" + newBal + " §6points");
											}
											catch (ClassNotFoundException e) 
										    {
										      e.printStackTrace();
										    } 
										    catch (SQLException e) 
										    {
										      e.printStackTrace();
										    }
										}
										  
										statement.close();
										statement2.close();
										return true;
									}
									catch (ClassNotFoundException e) 
								    {
								      e.printStackTrace();
								    } 
								    catch (SQLException e) 
								    {
								      e.printStackTrace();
								    }
								}
								else
								{
									player.sendMessage("§9[§5GhostPoints§9] §CThis player either does not exist or is not online");
								}
							}
							else
							{
								player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points remove <player> <amount>");
							}
						}
						else
						{
							player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
						}
					}
					else if(args[0].equalsIgnoreCase("get"))
					{
						if(player.hasPermission("ghostpoints.points.get"))
						{
							// Needs exactly the sub-command and one player name.
							if(args.length == 2)
							{
								Player target = Bukkit.getPlayer(args[1]);
								// Only online players can be looked up, even though balances are
								// stored by name.
								if(target != null && target.isOnline())
								{
									String targetName = target.getName();
									try{
										this.sqlConnect();
										PreparedStatement statement = this.connection.prepareStatement("select BALANCE from playerdata where PLAYERNAME = ?;");
										statement.setString(1, targetName);
										ResultSet result = statement.executeQuery();
									    while(result.next())
									    {
									    	int bal = result.getInt("BALANCE");
									    	player.sendMessage("§9[§5GhostPoints§9] §6Player §4" + targetName + " §6has §4" + bal + " §6points");
									    	
									    }
										statement.close();
										return true;
									}catch(ClassNotFoundException e){
										e.printStackTrace();
									}
									catch(SQLException e)
									{
										e.printStackTrace();
									}
								}
								else
								{
									player.sendMessage("§9[§5GhostPoints§9] §CThis player either does not exist or is not online");
								}
							}
							else
							{
								player.sendMessage("§9[§5GhostPoints§9] §CUsage: /points get <player>");
							}
						}
						else
						{
							player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
						}
					}
					else if(args[0].equalsIgnoreCase("shop"))
					{
						if(player.hasPermission("ghostpoints.points.shop"))
						{
							// Opening the menu needs no database access.
							gui.mainGui(player);
						}
						else
						{
							player.sendMessage("§9[§5GhostPoints§9] §CYou don't have permission to use this!");
						}
					}
					else
					{
						// The unknown word is echoed back to the player as typed.
						player.sendMessage("§9[§5GhostPoints§9] §6" + args[0] + " §Cis not a known sub command. Use /points help for command help.");
					}
				}
			}
			else
			{
				// Console and other non-player senders reach this branch.
				sender.sendMessage("§9[§5GhostPoints§9] §CThis command can only be used by a player!");
			}
		}
		// Also reached after a database error, so failures still count as handled.
		return true;
	}
}
