/*
 * Enables the plugin by registering the points command executor and two event listeners, then
 * reports whether PermissionsEx is loaded. It writes the default config if absent and passes the
 * SQL settings from it to MySqlInit.sqlInit. Connection failures are only printed, so the plugin
 * stays enabled without a database.
 */
package me.EvvoLia.ghostpoint;

import java.sql.SQLException;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.bukkit.PermissionsEx;

public class Main extends JavaPlugin {

	//Makes it easier to send messages to console
	Server server = getServer();
	/**
	 * Captured in field initializers when the plugin object is constructed and reused for every
	 * console message.
	 */
	ConsoleCommandSender console = server.getConsoleSender();

	FileConfiguration config = getConfig();

	//Vars for Database connection
	private String host, database, username, password;
	private int port;

	MySqlInit connect = new MySqlInit();

	public void onEnable(){
		// Looks up the command declared in the plugin description and hands it to Cmd.
		this.getCommand("points").setExecutor(new Cmd());
		Bukkit.getServer().getPluginManager().registerEvents(new DataGen(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new InvClick(), this);

		this.pluginCheck();
		// Ensures config.yml exists before the SQL keys are read below.
		saveDefaultConfig();
		console.sendMessage("§9[§5GhostPoints§9] §7attempting sql connection...");

		host = config.getString("sql_host");
		port = config.getInt("sql_port");
		database = config.getString("sql_db");
		username = config.getString("sql_username");//user from config
		password = config.getString("sql_pass");//pass from config

		// Driver or SQL errors are printed and onEnable still finishes normally.
		try {
			connect.sqlInit(host, username, database, password, port);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}

	}

	/**
	 * getPlugin returns null when PermissionsEx is absent, and instanceof is false for null, so
	 * that case prints the not-found message.
	 */
	public void pluginCheck(){
		Plugin pex = this.getServer().getPluginManager().getPlugin("PermissionsEx");
		if(pex instanceof PermissionsEx)
		{
			console.sendMessage("§9[§5GhostPoints§9] §APermissionsEx is installed");
		} else {
			console.sendMessage("§9[§5GhostPoints§9] §CPermissionsEx plugin not found");
		}
	}

}
