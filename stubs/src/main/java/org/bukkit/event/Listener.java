package org.bukkit.event;

/**
 * Stand-in for Bukkit 1.12.2's Listener marker.
 */
public interface Listener {
}
