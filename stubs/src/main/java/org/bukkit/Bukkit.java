package org.bukkit;

import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for Bukkit 1.12.2's static entry point: it hands out the one running stand-in server.
 */
public final class Bukkit {
	private static Server server;

	private Bukkit() {
	}

	// A new stand-in server replaces the old one, so tests can start one server each.
	public static void setServer(Server newServer) {
		// Bukkit, unlike this, throws when a server is already set.
		server = newServer;
	}

	public static Server getServer() {
		return server;
	}

	public static CommandSender getConsoleSender() {
		return server.getConsoleSender();
	}

	public static Inventory createInventory(Player holder, int size, String title) {
		return new Inventory(holder, size, title);
	}
}
