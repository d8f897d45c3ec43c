package org.bukkit.inventory;

import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;

/**
 * Stand-in for Bukkit 1.12.2's ItemStack. As in Bukkit, getItemMeta gives a copy, which counts
 * only once it is set back.
 */
public class ItemStack {
	private final Material type;
	private ItemMeta meta;

	public ItemStack(Material type) {
		this.type = type;
	}

	// Amount and damage (the colour of concrete and wool) change nothing the server shows.
	public ItemStack(Material type, int amount, short damage) {
		this(type);
	}

	public Material getType() {
		return type;
	}

	public ItemMeta getItemMeta() {
		// Bukkit gives null here for AIR; this stub gives a new ItemMeta for every type.
		return meta == null ? new ItemMeta() : meta.clone();
	}

	public void setItemMeta(ItemMeta meta) {
		this.meta = meta;
	}

	public boolean hasItemMeta() {
		return meta != null;
	}

	@Override
	public String toString() {
		return meta == null || meta.getDisplayName() == null ? type.name() : meta.getDisplayName();
	}
}
