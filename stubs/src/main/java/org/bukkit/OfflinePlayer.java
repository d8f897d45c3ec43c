package org.bukkit;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * Stand-in for Bukkit 1.12.2's OfflinePlayer. The UUID comes from the name, as on an offline-mode
 * server, so it is the same whether or not the player is online.
 */
public class OfflinePlayer {
	/**
	 * A class here; in Bukkit, OfflinePlayer is an interface.
	 */
	private final String name;
	private final UUID uuid;

	public OfflinePlayer(String name) {
		this.name = name;
		this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
	}

	public UUID getUniqueId() {
		return uuid;
	}

	public String getName() {
		return name;
	}
}
