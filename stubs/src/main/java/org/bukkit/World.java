package org.bukkit;

/**
 * Stand-in for a Bukkit 1.12.2 world: a name and nothing else.
 */
public class World {
	private final String name;

	public World(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
