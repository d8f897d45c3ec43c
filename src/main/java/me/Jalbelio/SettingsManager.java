/*
 * Gives every caller one shared YAML store. setup creates the folder and the file when they are
 * absent and loads the file. getData exposes the loaded configuration for edits in memory, and
 * saveData writes those edits back to the same file. setup must run before the other two, because
 * data and dataFile stay null until it does.
 */
package me.Jalbelio;

import java.io.File;
import java.io.IOException;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Keeps data.yml in the plugin's data folder: nicknames, warps, spawn and bans. One instance
 * serves the whole plugin, and setup loads the file anew on each enable.
 */
public class SettingsManager {
	private static SettingsManager instance = new SettingsManager();
	private FileConfiguration data;
	private File dataFile;

	public static SettingsManager getInstance() {
		return instance;
	}

	public void setup(JavaPlugin plugin) {
		// The folder and file are created on first start, so saveData always has a file to write.
		if (!plugin.getDataFolder().exists()) {
			plugin.getDataFolder().mkdirs();
		}
		dataFile = new File(plugin.getDataFolder(), "data.yml");
		if (!dataFile.exists()) {
			try {
				dataFile.createNewFile();
			} catch (IOException e) {
				Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Could not create data.yml!");
			}
		}
		// A missing or empty file loads as an empty configuration rather than failing.
		data = YamlConfiguration.loadConfiguration(dataFile);
	}

	public FileConfiguration getData() {
		return data;
	}

	public void saveData() {
		try {
			data.save(dataFile);
		} catch (IOException e) {
			Bukkit.getConsoleSender().sendMessage(ChatColor.RED + "Could not save data.yml!");
		}
	}
}
