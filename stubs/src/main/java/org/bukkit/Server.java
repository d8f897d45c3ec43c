package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

/**
 * Stand-in for a Minecraft 1.12.2 server running one plugin: it loads the plugin named by
 * plugin.yml on the classpath, routes commands and events to it, and prints what it sends and
 * changes. main is its console: one action a line from standard input.
 */
public class Server {
	private final File folder;
	private final PrintStream out;
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final List<Player> players = new ArrayList<Player>();
	/**
	 * Operators are kept by lowercased name here; a real server keeps them by UUID.
	 */
	private final Set<String> ops = new HashSet<String>();
	private final CommandSender console = text -> print("[Console] " + text);
	private Map<?, ?> commands;
	private JavaPlugin plugin;

	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		for (String name : new String[] { "world", "world_nether", "world_the_end" }) {
			worlds.put(name, new World(name));
		}
		Bukkit.setServer(this);
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server(new File("."), new PrintStream(System.out, true, "UTF-8"));
		server.start();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
		for (String line = in.readLine(); line != null && !line.trim().equals("stop"); line = in.readLine()) {
			try {
				server.console(line);
			} catch (RuntimeException e) {
				server.print("! " + e.getMessage());
			}
		}
		server.stop();
	}

	// Creates the plugin's main class, gives it plugins/NAME/ and enables it.
	public void start() throws ReflectiveOperationException {
		Map<?, ?> description = (Map<?, ?>) new Yaml().load(getClass().getResourceAsStream("/plugin.yml"));
		String name = String.valueOf(description.get("name"));
		commands = (Map<?, ?>) description.get("commands");
		Logger logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			@Override
			public void publish(LogRecord record) {
				print("[" + name + "] " + record.getMessage());
			}

			@Override
			public void flush() {
			}

			@Override
			public void close() {
			}
		});
		plugin = (JavaPlugin) Class.forName(String.valueOf(description.get("main"))).getDeclaredConstructor().newInstance();
		plugin.init(this, new File(folder, "plugins/" + name), logger);
		plugin.onEnable();
	}

	public void stop() {
		plugin.onDisable();
	}

	// One console line, as the README lists them.
	public void console(String line) {
		line = line.trim();
		String[] words = line.split("\\s+");
		switch (words[0]) {
		case "":
			break;
		case "join":
			join(words[1]);
			break;
		case "quit":
			quit(online(words[1]));
			break;
		case "op":
			ops.add(words[1].toLowerCase());
			print(words[1] + " is now an operator");
			break;
		case "click":
			click(online(words[1]), Integer.parseInt(words[2]));
			break;
		case "set":
			Player player = online(words[1]);
			if (words[2].equals("food")) {
				player.setFoodLevel(Integer.parseInt(words[3]));
			} else if (words[2].equals("health")) {
				player.setHealth(Double.parseDouble(words[3]));
			} else {
				player.setTotalExperience(Integer.parseInt(words[3]));
			}
			break;
		case "move":
			online(words[1]).teleport(new Location(getWorld(words[2]), Double.parseDouble(words[3]),
					Double.parseDouble(words[4]), Double.parseDouble(words[5])));
			break;
		default:
			if (line.startsWith("/")) {
				command(console, line);
				break;
			}
			String text = line.substring(words[0].length()).trim();
			if (text.startsWith("/")) {
				command(online(words[0]), text);
			} else {
				chat(online(words[0]), text);
			}
		}
	}

	private Player online(String name) {
		Player player = getPlayer(name);
		if (player == null) {
			throw new IllegalArgumentException(name + " is not online");
		}
		return player;
	}

	public void print(String line) {
		out.println(ChatColor.stripColor(line));
	}

	// Goes to the plugin by the command's plugin.yml name; when it returns false, the sender
	// gets the usage.
	public void command(CommandSender sender, String line) {
		String[] words = line.substring(1).trim().split("\\s+");
		String name = words[0].toLowerCase();
		if (!commands.containsKey(name)) {
			sender.sendMessage("Unknown command. Type \"/help\" for help.");
			return;
		}
		Map<?, ?> command = (Map<?, ?>) commands.get(name);
		try {
			String[] args = Arrays.copyOfRange(words, 1, words.length);
			if (!plugin.onCommand(sender, new Command(name), words[0], args) && command != null
					&& command.get("usage") != null) {
				sender.sendMessage(String.valueOf(command.get("usage")).replace("<command>", words[0]));
			}
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			e.printStackTrace(out);
		}
	}

	public Player join(String name) {
		if (getPlayer(name) != null) {
			throw new IllegalArgumentException(name + " is already online");
		}
		Player player = new Player(this, name, new Location(getWorld("world"), 0, 64, 0));
		players.add(player);
		PlayerJoinEvent event = new PlayerJoinEvent(player, ChatColor.YELLOW + name + " joined the game");
		pluginManager.callEvent(event);
		// A player kicked while joining has already left.
		if (player.isOnline() && event.getJoinMessage() != null) {
			print("(join message) " + event.getJoinMessage());
		}
		return player;
	}

	public void quit(Player player) {
		players.remove(player);
		PlayerQuitEvent event = new PlayerQuitEvent(player, ChatColor.YELLOW + player.getName() + " left the game");
		pluginManager.callEvent(event);
		if (event.getQuitMessage() != null) {
			print("(quit message) " + event.getQuitMessage());
		}
	}

	public void chat(Player player, String message) {
		AsyncPlayerChatEvent event = new AsyncPlayerChatEvent(player);
		pluginManager.callEvent(event);
		if (!event.isCancelled()) {
			print("<" + player.getDisplayName() + "> " + message);
		}
	}

	public InventoryClickEvent click(Player player, int slot) {
		if (player.getOpenInventory() == null) {
			throw new IllegalArgumentException(player.getName() + " has no inventory open");
		}
		print(player.getName() + ": clicks slot " + slot + " of " + player.getOpenInventory().getName());
		InventoryClickEvent event = new InventoryClickEvent(player.getOpenInventory(), player,
				player.getOpenInventory().getItem(slot));
		pluginManager.callEvent(event);
		print(event.isCancelled() ? "(click cancelled)" : "(click goes through)");
		return event;
	}

	public boolean isOp(String name) {
		return ops.contains(name.toLowerCase());
	}

	public CommandSender getConsoleSender() {
		return console;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	// Online players only, as in Bukkit; null when none has the name.
	public Player getPlayer(String name) {
		// Only whole names match here, while Bukkit's getPlayer also matches a name prefix.
		for (Player player : players) {
			if (player.getName().equalsIgnoreCase(name)) {
				return player;
			}
		}
		return null;
	}

	public OfflinePlayer getOfflinePlayer(String name) {
		Player player = getPlayer(name);
		return player != null ? player : new OfflinePlayer(name);
	}

	public World getWorld(String name) {
		return worlds.get(name);
	}

	public Collection<Player> getOnlinePlayers() {
		// This returns a copy, where Bukkit returns an unmodifiable view.
		return new ArrayList<Player>(players);
	}
}
