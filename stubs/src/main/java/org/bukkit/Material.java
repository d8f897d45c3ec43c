package org.bukkit;

/**
 * Stand-in for Bukkit 1.12.2's Material: only the items that the plugin's menus use.
 */
public enum Material {
	AIR, APPLE, GRASS, SADDLE, FEATHER, CONCRETE, WOOL
}
