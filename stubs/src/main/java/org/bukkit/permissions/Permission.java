/*
 * Bukkit's Permission also has a description, default and children.
 */
package org.bukkit.permissions;

/**
 * Stand-in for Bukkit 1.12.2's Permission: a node's name.
 */
public class Permission {
	private final String name;

	public Permission(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
