/*
 * Bukkit's Inventory is an interface whose holder is an InventoryHolder; this stub is a class
 * whose holder is a Player.
 */
package org.bukkit.inventory;

import org.bukkit.entity.Player;

/**
 * Stand-in for Bukkit 1.12.2's Inventory: a titled row of slots. A menu has no holder; a
 * player's own inventory has that player.
 */
public class Inventory {
	private final Player holder;
	private final String name;
	private final ItemStack[] items;

	public Inventory(Player holder, int size, String name) {
		this.holder = holder;
		this.name = name;
		this.items = new ItemStack[size];
	}

	public Player getHolder() {
		return holder;
	}

	public String getName() {
		return name;
	}

	public ItemStack getItem(int slot) {
		return items[slot];
	}

	public void setItem(int slot, ItemStack item) {
		items[slot] = item;
	}

	// One entry a filled slot, as the server prints an opened menu.
	@Override
	public String toString() {
		StringBuilder text = new StringBuilder(name);
		for (int slot = 0; slot < items.length; slot++) {
			if (items[slot] != null) {
				text.append(" | ").append(slot).append(' ').append(items[slot]);
			}
		}
		return text.toString();
	}
}
