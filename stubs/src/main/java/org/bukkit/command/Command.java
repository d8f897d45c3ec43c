package org.bukkit.command;

/**
 * Stand-in for Bukkit 1.12.2's Command: the name it has in plugin.yml.
 */
public class Command {
	private final String name;

	public Command(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
