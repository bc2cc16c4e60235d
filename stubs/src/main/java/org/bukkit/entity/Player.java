/*
 * Stand-in for Bukkit's org.bukkit.entity.Player: a player of the stand-in server. What the player
 * is told, and each menu opened or closed, is printed to the server's output, prefixed [NAME].
 */
package org.bukkit.entity;

import java.io.PrintStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.bukkit.Material;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;

public class Player implements CommandSender {
	private final String name;
	private final PrintStream out;
	private final Set<String> permissions = new HashSet<>();
	private final Inventory inventory = new Inventory(36, "Inventory");
	private boolean op;
	private boolean online;
	private Inventory openInventory;

	public Player(String name, PrintStream out) {
		this.name = name;
		this.out = out;
	}

	public String getName() {
		return name;
	}

	/** The UUID an offline-mode server makes from the name. */
	public UUID getUniqueId() {
		return UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public InetSocketAddress getAddress() {
		return new InetSocketAddress(InetAddress.getLoopbackAddress(), 25565);
	}

	public boolean isOnline() {
		return online;
	}

	public void setOnline(boolean online) {
		this.online = online;
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public boolean getAllowFlight() {
		return false;
	}

	public Inventory getInventory() {
		return inventory;
	}

	@Override
	public void sendMessage(String message) {
		out.println("[" + name + "] " + message);
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	/** Prints the menu's title, its size and every slot that holds something other than a glass pane. */
	public void openInventory(Inventory inventory) {
		openInventory = inventory;
		out.println("[" + name + "] opens menu " + inventory.getName() + " (" + inventory.getSize() + " slots)");
		for (int slot = 0; slot < inventory.getSize(); slot++) {
			ItemStack item = inventory.getItem(slot);
			if (item != null && item.getType() != Material.STAINED_GLASS_PANE) {
				ItemMeta meta = item.getItemMeta();
				List<String> lore = meta.getLore();
				out.println("[" + name + "]   slot " + slot + ": " + item.getType() + " " + meta.getDisplayName()
						+ (lore.isEmpty() ? "" : " " + lore));
			}
		}
	}

	public void closeInventory() {
		if (openInventory != null) {
			out.println("[" + name + "] closes menu " + openInventory.getName());
			openInventory = null;
		}
	}
}
