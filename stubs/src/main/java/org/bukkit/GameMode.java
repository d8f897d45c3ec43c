package org.bukkit;

/**
 * Stand-in for Bukkit 1.12.2's GameMode.
 */
public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE, SPECTATOR
}
