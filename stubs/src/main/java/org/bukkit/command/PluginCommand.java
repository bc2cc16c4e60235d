/*
 * Stand-in for Bukkit's org.bukkit.command.PluginCommand: a command that a plug-in's plugin.yml
 * lists, run by the executor the plug-in sets, else by the plug-in itself.
 */
package org.bukkit.command;

import org.bukkit.plugin.Plugin;

public class PluginCommand extends Command {
	private final Plugin owner;
	private CommandExecutor executor;

	public PluginCommand(String name, Plugin owner) {
		super(name);
		this.owner = owner;
	}

	public void setExecutor(CommandExecutor executor) {
		this.executor = executor;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return (executor != null ? executor : owner).onCommand(sender, this, label, args);
	}
}
