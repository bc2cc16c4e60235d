/* Stand-in for Bukkit's org.bukkit.inventory.meta.ItemMeta: an item's display name and lore. */
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.List;

public class ItemMeta implements Cloneable {
	private String displayName;
	private List<String> lore = new ArrayList<>();

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String name) {
		displayName = name;
	}

	/**
	 * Without lore this gives an empty list, unlike Bukkit, which returns null.
	 */
	public List<String> getLore() {
		return new ArrayList<>(lore);
	}

	public void setLore(List<String> lore) {
		this.lore = lore != null ? new ArrayList<>(lore) : new ArrayList<String>();
	}

	@Override
	public ItemMeta clone() {
		try {
			ItemMeta copy = (ItemMeta) super.clone();
			copy.lore = new ArrayList<>(lore);
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new AssertionError(e);
		}
	}
}
