/* Stand-in for the PermissionsEx plug-in: each player's PermissionUser, kept in memory. */
package ru.tehkode.permissions.bukkit;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

import ru.tehkode.permissions.PermissionUser;

public class PermissionsEx extends JavaPlugin {
	private static final Map<UUID, PermissionUser> USERS = new HashMap<>();

	public static PermissionUser getUser(Player player) {
		return USERS.computeIfAbsent(player.getUniqueId(), id -> new PermissionUser(player));
	}
}
