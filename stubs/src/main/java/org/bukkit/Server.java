/*
 * Stand-in for Bukkit's org.bukkit.Server: the players, commands and plug-ins of the stand-in
 * server (standin.StandInServer), and its console, which prints to the server's output.
 */
package org.bukkit;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;

public class Server {
	protected final PrintStream out;
	/** Every player the server has met, online or not, by lower-case name. */
	protected final Map<String, Player> players = new LinkedHashMap<>();
	protected final Map<String, PluginCommand> commands = new HashMap<>();
	private final PluginManager pluginManager = new PluginManager();
	private final ConsoleCommandSender console;

	public Server(PrintStream out) {
		this.out = out;
		this.console = out::println;
		Bukkit.server = this;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name.toLowerCase());
	}

	public Player getPlayer(String name) {
		Player player = players.get(name.toLowerCase());
		return player != null && player.isOnline() ? player : null;
	}

	public Collection<Player> getOnlinePlayers() {
		Collection<Player> online = new ArrayList<>();
		for (Player player : players.values()) {
			if (player.isOnline()) {
				online.add(player);
			}
		}
		return online;
	}

	public void broadcastMessage(String message) {
		for (Player player : getOnlinePlayers()) {
			player.sendMessage(message);
		}
		console.sendMessage(message);
	}
}
