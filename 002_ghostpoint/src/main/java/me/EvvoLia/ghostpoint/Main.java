/*
 * Plugin entry point: on enable it registers Cmd as the /points executor and two listeners,
 * reports whether PermissionsEx is installed, writes the default config if none exists, then reads
 * the SQL settings and passes them to MySqlInit.sqlInit. A failed connection is only printed as a
 * stack trace, and the plugin stays enabled.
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

public class Main extends JavaPlugin
{
	/**
	 * Initialised when the plugin object is constructed, before onEnable runs.
	 */
	Server server = getServer();
	ConsoleCommandSender console = server.getConsoleSender();
	FileConfiguration config = getConfig();
	private String host, database, username, password;
	private int port;
	MySqlInit connect = new MySqlInit();
	public void onEnable()
	{
		// Cmd is built here, after the plugin is loaded, so its own getPlugin lookup succeeds.
		this.getCommand("points").setExecutor(new Cmd());
		Bukkit.getServer().getPluginManager().registerEvents(new DataGen(), this);
		Bukkit.getServer().getPluginManager().registerEvents(new InvClick(), this);
		pluginCheck();
		saveDefaultConfig();
		console.sendMessage("§9[§5GhostPoints§9] §6attempting sql connection...");
		host = this.config.getString("sql_host");
		port = this.config.getInt("sql_port");
		database = this.config.getString("sql_db");
		username = this.config.getString("sql_username");
		password = this.config.getString("sql_pass");
		try{
		// The argument order is host, username, database, password, then port.
		connect.sqlInit(host, username, database, password ,port);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}
	
	public void pluginCheck()
	{
		Plugin pex = this.getServer().getPluginManager().getPlugin("PermissionsEx");
		// The instanceof test is also false when no plugin of that name is loaded.
		if (pex instanceof PermissionsEx)
		{
			console.sendMessage("§9[§5GhostPoints§9] §APermissionsEx is installed");
		}
		else
		{
			console.sendMessage("§9[§5GhostPoints§9] §CPermissionsEx plugin not found");
		}
	}
}
