/* Stand-in for Bukkit's org.bukkit.plugin.Plugin. */
package org.bukkit.plugin;

import org.bukkit.command.CommandExecutor;

public interface Plugin extends CommandExecutor {
	String getName();

	void onEnable();
}
