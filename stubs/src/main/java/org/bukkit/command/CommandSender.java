package org.bukkit.command;

/**
 * Stand-in for Bukkit 1.12.2's CommandSender: a player or the console.
 */
public interface CommandSender {
	void sendMessage(String text);
}
