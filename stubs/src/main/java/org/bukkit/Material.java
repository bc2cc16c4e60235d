/* Stand-in for Bukkit's org.bukkit.Material: the item types the plug-in's menus use. */
package org.bukkit;

public enum Material {
	AIR, BARRIER, BONE, BOOK, DIAMOND, DIAMOND_BLOCK, DRAGON_EGG, ELYTRA, EMERALD, EMERALD_BLOCK,
	GOLD_BLOCK, GOLD_INGOT, IRON_BLOCK, LAPIS_BLOCK, PAPER, POTATO, PURPUR_BLOCK, REDSTONE_BLOCK,
	SKULL_ITEM, STAINED_GLASS_PANE, STONE
}
