/* Stand-in for Bukkit's org.bukkit.ChatColor: its colour-code work is bungeecord-chat's ChatColor. */
package org.bukkit;

public final class ChatColor {
	private ChatColor() {
	}

	public static String translateAlternateColorCodes(char altColorChar, String textToTranslate) {
		return net.md_5.bungee.api.ChatColor.translateAlternateColorCodes(altColorChar, textToTranslate);
	}

	public static String stripColor(String input) {
		return net.md_5.bungee.api.ChatColor.stripColor(input);
	}
}
