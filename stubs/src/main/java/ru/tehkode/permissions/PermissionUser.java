/* Stand-in for PermissionsEx's PermissionUser: a player's groups, kept in memory. */
package ru.tehkode.permissions;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.entity.Player;

public class PermissionUser {
	private final String name;
	private final List<String> groups = new ArrayList<>();

	public PermissionUser(Player player) {
		this.name = player.getName();
	}

	/** Adds the group, which the server's console reports. */
	public void addGroup(String group) {
		if (!groups.contains(group)) {
			groups.add(group);
		}
		Bukkit.getServer().getConsoleSender().sendMessage("[PermissionsEx] " + name + " added to group " + group);
	}

	public List<String> getParentIdentifiers() {
		return new ArrayList<>(groups);
	}
}
