/* Stand-in for Bukkit's org.bukkit.inventory.meta.SkullMeta: the meta of a skull item. */
package org.bukkit.inventory.meta;

public class SkullMeta extends ItemMeta {
}
