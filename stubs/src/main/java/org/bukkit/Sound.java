package org.bukkit;

/**
 * Stand-in for Bukkit 1.12.2's Sound: only the sounds that the plugin plays.
 */
public enum Sound {
	BLOCK_NOTE_CHIME, BLOCK_NOTE_PLING
}
