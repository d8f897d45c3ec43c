/*
 * Bukkit's ItemMeta is an interface; this stub is a concrete class.
 */
package org.bukkit.inventory.meta;

/**
 * Stand-in for Bukkit 1.12.2's ItemMeta: an item's display name.
 */
public class ItemMeta implements Cloneable {
	private String displayName;

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	@Override
	public ItemMeta clone() {
		ItemMeta copy = new ItemMeta();
		copy.displayName = displayName;
		return copy;
	}
}
