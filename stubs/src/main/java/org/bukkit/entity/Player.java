package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.OfflinePlayer;
import org.bukkit.Server;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;

/**
 * Stand-in for a Bukkit 1.12.2 player: its state lives here, and each change is printed by the
 * server as it happens. A player who joins again is a new Player.
 */
public class Player extends OfflinePlayer implements CommandSender {
	private final Server server;
	private String displayName;
	private int foodLevel = 20;
	private double health = 20;
	private int totalExperience;
	private boolean allowFlight;
	private GameMode gameMode = GameMode.SURVIVAL;
	private Location location;
	private final Inventory inventory = new Inventory(this, 36, "Inventory");
	private Inventory openInventory;
	// By UUID, as in Bukkit: one who rejoins stays hidden from whoever hid them.
	private final Set<UUID> hidden = new HashSet<UUID>();

	public Player(Server server, String name, Location location) {
		super(name);
		this.server = server;
		this.displayName = name;
		this.location = location;
	}

	private void print(String change) {
		server.print(getName() + ": " + change);
	}

	// A player who has left gets no more messages.
	@Override
	public void sendMessage(String text) {
		if (isOnline()) {
			server.print("[" + getName() + "] " + text);
		}
	}

	// Every node defaults to operators, as on a server with no permissions plugin.
	public boolean hasPermission(String node) {
		// The node is ignored here, so a default of true or false declared in plugin.yml has no
		// effect, unlike in Bukkit.
		return isOp();
	}

	public boolean isOp() {
		return server.isOp(getName());
	}

	public boolean isOnline() {
		return server.getPlayer(getName()) == this;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
		print("display name " + displayName);
	}

	public int getFoodLevel() {
		return foodLevel;
	}

	public void setFoodLevel(int foodLevel) {
		this.foodLevel = foodLevel;
		print("food " + foodLevel);
	}

	public double getHealth() {
		return health;
	}

	public void setHealth(double health) {
		// Any value is accepted here, while Bukkit throws for health below 0 or above the maximum.
		this.health = health;
		print("health " + health);
	}

	public int getTotalExperience() {
		return totalExperience;
	}

	public void setTotalExperience(int totalExperience) {
		this.totalExperience = totalExperience;
		print("experience " + totalExperience);
	}

	public void playSound(Location where, Sound sound, float volume, float pitch) {
		print("hears " + sound);
	}

	public Location getLocation() {
		return location;
	}

	public boolean teleport(Location to) {
		location = to;
		print("teleported to " + to);
		// This always succeeds here, while Bukkit can refuse a teleport and return false.
		return true;
	}

	public boolean teleport(Player to) {
		return teleport(to.getLocation());
	}

	public void kickPlayer(String text) {
		print("kicked: " + text.replace("\n", " / "));
		server.quit(this);
	}

	public Inventory getInventory() {
		return inventory;
	}

	public Inventory getOpenInventory() {
		return openInventory;
	}

	public void openInventory(Inventory opened) {
		openInventory = opened;
		print("opens " + (opened.getHolder() == null ? "menu " : opened.getHolder().getName() + "'s ") + opened);
	}

	public void closeInventory() {
		if (openInventory != null) {
			print("closes " + openInventory.getName());
			openInventory = null;
		}
	}

	public boolean getAllowFlight() {
		return allowFlight;
	}

	public void setAllowFlight(boolean allowFlight) {
		this.allowFlight = allowFlight;
		print(allowFlight ? "may fly" : "may not fly");
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
		print("gamemode " + gameMode);
	}

	public boolean canSee(Player other) {
		return !hidden.contains(other.getUniqueId());
	}

	// As in Bukkit, a player is never hidden from themself.
	public void hidePlayer(Player other) {
		if (other != this && hidden.add(other.getUniqueId())) {
			print("no longer sees " + other.getName());
		}
	}

	public void showPlayer(Player other) {
		if (hidden.remove(other.getUniqueId())) {
			print("sees " + other.getName() + " again");
		}
	}
}
