/* Stand-in for Bukkit's org.bukkit.command.Command: a command known by its name. */
package org.bukkit.command;

public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
