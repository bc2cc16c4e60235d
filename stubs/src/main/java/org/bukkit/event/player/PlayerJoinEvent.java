/* Stand-in for Bukkit's org.bukkit.event.player.PlayerJoinEvent. */
package org.bukkit.event.player;

import org.bukkit.entity.Player;
import org.bukkit.event.Event;

/**
 * This stub has no join message, while Bukkit's event has getJoinMessage and setJoinMessage.
 */
public class PlayerJoinEvent extends Event {
	private final Player player;

	public PlayerJoinEvent(Player player) {
		this.player = player;
	}

	public Player getPlayer() {
		return player;
	}
}
