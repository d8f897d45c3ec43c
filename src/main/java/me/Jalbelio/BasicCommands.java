/*
 * Bukkit plugin that provides a set of player commands (feed, heal, fly, game mode, nicknames,
 * teleports, warps, spawn, mute, kick, ban, inventory viewing) and listens for join, quit, chat
 * and menu clicks. onCommand dispatches by command name and checks a permission string. It then
 * either acts at once or opens a nine-slot chest menu, and onInventoryClick recognises that menu
 * by its title and finishes the action. Warps, spawn, nicknames and bans persist through the
 * shared SettingsManager data file. Muted names, vanished players and pending teleport requests
 * live only in fields of this plugin instance, and the join handler applies the stored ban and
 * vanish state to each connecting player.
 */
package me.Jalbelio;

import java.util.ArrayList;
import java.util.HashMap;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.OfflinePlayer;
import org.bukkit.Sound;
import org.bukkit.World;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.player.AsyncPlayerChatEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.permissions.Permission;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Serves as both the plugin entry point and its own event listener, which is why onEnable passes
 * this as both arguments to registerEvents.
 */
public class BasicCommands extends JavaPlugin implements Listener {
	/**
	 * Permission nodes registered with the server in onEnable. The command branches test the same
	 * names as string literals rather than through these fields, so renaming a node means changing
	 * both places.
	 */
	public Permission feed = new Permission("BasicCommands.command.feed");
	public Permission heal = new Permission("BasicCommands.command.heal");
	public Permission myexp = new Permission("BasicCommands.command.myexp");
	public Permission fly = new Permission("BasicCommands.movement.fly");
	public Permission gamemode = new Permission("BasicCommands.command.gamemode");
	public Permission basiccommands = new Permission("BasicCommands.command.basiccommands");
	public Permission nick = new Permission("BasicCommands.command.nick");
	public Permission kick = new Permission("BasicCommands.moderation.kick");
	public Permission tp = new Permission("BasicCommands.movement.tp");
	public Permission vanish = new Permission("BasicCommands.command.vanish");
	public Permission setwarp = new Permission("BasicCommands.movement.warp.create");
	public Permission warp = new Permission("BasicCommands.movement.warp.use");
	public Permission delwarp = new Permission("BasicCommands.movement.warp.delete");
	public Permission mute = new Permission("BasicCommands.moderation.mute");
	public Permission unmute = new Permission("BasicCommands.moderation.unmute");
	public Permission kill = new Permission("BasicCommands.command.kill");
	public Permission setspawn = new Permission("BasicCommands.command.setspawn");
	public Permission spawn = new Permission("BasicCommands.command.spawn");
	public Permission tpRequest = new Permission("BasicCommands.movement.tp.request");
	public Permission ban = new Permission("BasicCommands.moderation.ban");
	public Permission unban = new Permission("BasicCommands.moderation.unban");
	public Permission invsee = new Permission("BasicCommands.moderation.invsee");
	/**
	 * Shared store for warps, spawn, nicknames and bans. getData() gives the loaded configuration
	 * and saveData() writes it out, so each change below is followed by a saveData call to make it
	 * persist.
	 */
	SettingsManager settings = SettingsManager.getInstance();
	// Pending teleport requests: target -> requester
	HashMap<Player, Player> tpa = new HashMap<Player, Player>();
	/**
	 * Players currently hidden through the vanish menu. Entries are added only when absent,
	 * removed on unvanish and on quit, and replayed onto each joining player.
	 */
	private ArrayList<Player> vanished = new ArrayList<Player>();
	/**
	 * Account names of muted players, checked on every chat message. Nothing writes this list to
	 * the data file, so mutes last only while this plugin instance runs.
	 */
	public ArrayList<String> mutedPlayers = new ArrayList<String>();

	@Override
	public void onEnable() {
		// The startup credit goes through the console sender, so its color codes show in the
		// console.
		Bukkit.getConsoleSender().sendMessage(ChatColor.AQUA
				+ "BasicCommands was made by Sam Sample. If you have questions, suggestions, or bug reports, then pass them on to "
				+ ChatColor.RED + "SampleDev#0000 (Discord)");
		Bukkit.getServer().getPluginManager().registerEvents(this, this);
		// Prepares the shared data store for this plugin; every warp, spawn, nickname and ban read
		// or write in the handlers below goes through it.
		settings.setup(this);
		// Defaults for the join and quit messages. When the messages are used, %player% is
		// replaced with the display name and & codes become color codes.
		getConfig().addDefault("messages.custom-join-message", "&d%player% has joined the game.");
		getConfig().addDefault("messages.custom-leave-message", "&d%player% has left the game.");
		// copyDefaults makes the defaults part of the saved config, so saveConfig writes them to
		// the file where a server owner can edit them, while values already in the file are kept.
		getConfig().options().copyDefaults(true);
		this.saveConfig();
		// Registers every node defined above with the server. addPermission rejects a name that is
		// already registered, so each node name must appear only once.
		PluginManager pm = this.getServer().getPluginManager();
		pm.addPermission(feed);
		pm.addPermission(heal);
		pm.addPermission(myexp);
		pm.addPermission(fly);
		pm.addPermission(gamemode);
		pm.addPermission(basiccommands);
		pm.addPermission(nick);
		pm.addPermission(kick);
		pm.addPermission(tp);
		pm.addPermission(vanish);
		pm.addPermission(setwarp);
		pm.addPermission(warp);
		pm.addPermission(delwarp);
		pm.addPermission(mute);
		pm.addPermission(unmute);
		pm.addPermission(kill);
		pm.addPermission(setspawn);
		pm.addPermission(spawn);
		pm.addPermission(tpRequest);
		pm.addPermission(ban);
		pm.addPermission(unban);
		pm.addPermission(invsee);
	}

	@Override
	public void onDisable() {
		getLogger().info("Thank you for using BasicCommands.");
	}

	/**
	 * Builds a fresh nine-slot menu with no holder and the title Fly, which is what isMenu in
	 * onInventoryClick matches on. The click handler decides by material alone, so concrete must
	 * stay the enable item in slot 6 and wool the disable item in slot 2; the data values only
	 * pick the block variant.
	 */
	private void openFlyGUI(Player player) {
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + "Fly");
		ItemStack enable = new ItemStack(Material.CONCRETE, 1, (short) 5);
		ItemMeta enableMeta = enable.getItemMeta();
		ItemStack disable = new ItemStack(Material.WOOL, 1, (short) 14);
		ItemMeta disableMeta = disable.getItemMeta();
		enableMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ENABLE");
		enable.setItemMeta(enableMeta);
		disableMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DISABLE");
		disable.setItemMeta(disableMeta);
		inv.setItem(6, enable);
		inv.setItem(2, disable);
		player.openInventory(inv);
	}

	/**
	 * Same menu scheme with one item per game mode in slots 1, 3, 5 and 7. The click handler maps
	 * apple, grass, saddle and feather to survival, creative, adventure and spectator, so changing
	 * an icon's material means changing its case there too.
	 */
	private void openGamemodeGUI(Player player) {
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + "Gamemode");
		ItemStack survival = new ItemStack(Material.APPLE);
		ItemMeta survivalMeta = survival.getItemMeta();
		ItemStack creative = new ItemStack(Material.GRASS);
		ItemMeta creativeMeta = creative.getItemMeta();
		ItemStack adventure = new ItemStack(Material.SADDLE);
		ItemMeta adventureMeta = adventure.getItemMeta();
		ItemStack spectator = new ItemStack(Material.FEATHER);
		ItemMeta spectatorMeta = spectator.getItemMeta();
		survivalMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "SURVIVAL");
		survival.setItemMeta(survivalMeta);
		creativeMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "CREATIVE");
		creative.setItemMeta(creativeMeta);
		adventureMeta.setDisplayName(ChatColor.YELLOW + "" + ChatColor.BOLD + "ADVENTURE");
		adventure.setItemMeta(adventureMeta);
		spectatorMeta.setDisplayName(ChatColor.GRAY + "" + ChatColor.BOLD + "SPECTATOR");
		spectator.setItemMeta(spectatorMeta);
		inv.setItem(1, survival);
		inv.setItem(3, creative);
		inv.setItem(5, adventure);
		inv.setItem(7, spectator);
		player.openInventory(inv);
	}

	/**
	 * Same layout as the fly menu, with concrete in slot 6 to vanish and wool in slot 2 to
	 * unvanish. Only the title differs, and the title decides which branch of the click handler
	 * runs.
	 */
	private void openVanishGUI(Player player) {
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + "Vanish");
		ItemStack enable = new ItemStack(Material.CONCRETE, 1, (short) 5);
		ItemMeta enableMeta = enable.getItemMeta();
		ItemStack disable = new ItemStack(Material.WOOL, 1, (short) 14);
		ItemMeta disableMeta = disable.getItemMeta();
		enableMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ENABLE");
		enable.setItemMeta(enableMeta);
		disableMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DISABLE");
		disable.setItemMeta(disableMeta);
		inv.setItem(6, enable);
		inv.setItem(2, disable);
		player.openInventory(inv);
	}

	/**
	 * Opened on the target of a /tpa, not on the requester. Concrete accepts and wool denies; when
	 * the target clicks, the requester is looked up in the tpa map under the target.
	 */
	private void openTPAGUI(Player player) {
		Inventory inv = Bukkit.createInventory(null, 9, ChatColor.DARK_GRAY + "TPA");
		ItemStack accept = new ItemStack(Material.CONCRETE, 1, (short) 5);
		ItemMeta acceptMeta = accept.getItemMeta();
		ItemStack deny = new ItemStack(Material.WOOL, 1, (short) 14);
		ItemMeta denyMeta = deny.getItemMeta();
		acceptMeta.setDisplayName(ChatColor.GREEN + "" + ChatColor.BOLD + "ACCEPT");
		accept.setItemMeta(acceptMeta);
		denyMeta.setDisplayName(ChatColor.RED + "" + ChatColor.BOLD + "DENY");
		deny.setItemMeta(denyMeta);
		inv.setItem(6, accept);
		inv.setItem(2, deny);
		player.openInventory(inv);
	}

	/**
	 * Single dispatcher for every command. Each branch matches the command name case-insensitively
	 * and requires a player sender, so a console sender matches no branch and reaches the final
	 * return false. Every matching branch returns true, even after an error message, so Bukkit
	 * never adds its usage text for bad arguments.
	 */
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String label, String[] args) {

		if (cmd.getName().equalsIgnoreCase("feed") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.feed")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
							+ "" + ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				// getPlayer finds an online player by name, also accepting a unique name prefix,
				// and gives null when no online player matches. The sender may name themselves.
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
							+ "" + ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have fed " + ChatColor.RESET
						+ target.getDisplayName() + ChatColor.BLUE + "!");
				// 20 is a full hunger bar; saturation is left unchanged.
				target.setFoodLevel(20);
				target.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your " + ChatColor.GREEN + "hunger"
						+ ChatColor.BLUE + " was replenished by " + ChatColor.RESET + player.getDisplayName()
						+ ChatColor.BLUE + "!");

			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("heal") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.heal")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
							+ "" + ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
							+ "" + ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have healed " + ChatColor.RESET
						+ target.getDisplayName() + ChatColor.BLUE + "!");
				// 20 health points is ten hearts, the default maximum health.
				target.setHealth(20);
				target.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your " + ChatColor.GREEN + "health"
						+ ChatColor.BLUE + " was replenished by " + ChatColor.RESET + player.getDisplayName()
						+ ChatColor.BLUE + "!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("myexp") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.myexp")) {
				// getTotalExperience is the running experience total, not the level number shown
				// above the experience bar.
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have a total amount of " + ChatColor.GREEN
						+ player.getTotalExperience() + ChatColor.BLUE + " EXP!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("fly") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.movement.fly")) {
				// Nothing changes yet; flying is switched on or off when the player clicks an item
				// in this menu.
				openFlyGUI(player);
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("basiccommands") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.basiccommands")) {
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_CHIME, 1, 0);
				// Header line; the MAGIC code makes the character after it render as constantly
				// changing random glyphs.
				player.sendMessage(ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "-{"
						+ ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "" + ChatColor.MAGIC + "a" + ChatColor.DARK_GRAY
						+ "" + ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "}" + "----" + ChatColor.AQUA + ""
						+ ChatColor.BOLD + "BasicCommands " + ChatColor.YELLOW + "" + ChatColor.BOLD + "Info"
						+ ChatColor.DARK_GRAY + "" + ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "----{"
						+ ChatColor.LIGHT_PURPLE + "" + ChatColor.BOLD + "" + ChatColor.MAGIC + "a" + ChatColor.DARK_GRAY
						+ "" + ChatColor.BOLD + "" + ChatColor.STRIKETHROUGH + "}-");

				// Help lines are fixed text, not generated from the registered commands, so a new
				// command has to be listed here by hand.
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "Commands:");
				player.sendMessage(ChatColor.RED + "/feed (player)");
				player.sendMessage(ChatColor.RED + "/heal (player)");
				player.sendMessage(ChatColor.RED + "/myexp");
				player.sendMessage(ChatColor.RED + "/fly");
				player.sendMessage(ChatColor.RED + "/gamemode");
				player.sendMessage(ChatColor.RED + "/nick");
				player.sendMessage(ChatColor.RED + "/kick (player)");
				player.sendMessage(ChatColor.RED + "/tp (player)");
				player.sendMessage(ChatColor.RED + "/vanish");
				player.sendMessage(ChatColor.RED + "/setwarp (name), /delwarp (name), /warp (name)");
				player.sendMessage(ChatColor.RED + "/mute (player), /unmute (player)");
				player.sendMessage(ChatColor.RED + "/setspawn, /spawn");
				player.sendMessage(ChatColor.RED + "/tpa (player)");
				player.sendMessage(ChatColor.RED + "/ban (player) (reason), /unban (player)");
				player.sendMessage(ChatColor.RED + "/invsee (player)");
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "Links:");
				player.sendMessage(ChatColor.GOLD + "https://www.spigotmc.org/resources/basiccommands.49434/");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("nick") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.nick")) {
				if (sender instanceof Player) {
					if (args.length == 0) {
						player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
								+ "" + ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must "
								+ ChatColor.GOLD + "specify" + ChatColor.RED + " a nickname.");
						return true;
					}
					// Rejoins all arguments with single spaces so a nickname can have several
					// words. For example, args [&aBig, Bob] builds "&aBig Bob " and the substring
					// then drops the trailing space.
					String nick = "";
					for (String arg : args) {
						nick += arg + " ";
					}
					nick = nick.substring(0, nick.length() - 1);
					// & codes become section-sign color codes, so the example becomes §aBig Bob
					// and shows in green. replaceAll takes a regex, but & has no special meaning
					// in one.
					nick = nick.replaceAll("&", "§");
					// RESET is appended so the nickname's colors do not run into text that follows
					// the name. The value stored below has no RESET; onPlayerChat appends it again
					// when it reapplies the nickname.
					player.setDisplayName(nick + ChatColor.RESET);
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your nickname was set to " + ChatColor.RESET
							+ nick + ChatColor.BLUE + "!");
					// Keyed by account name, so the nickname follows the name rather than the
					// UUID; onPlayerChat reads this same key.
					settings.getData().set("nicknames." + player.getName(), nick);
					settings.saveData();
				}
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("kick") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.moderation.kick")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// The player lookup comes before the reason check, so an unknown name is reported
				// even when no reason was given.
				if (args.length == 1) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a reason.");
					return true;
				}
				// Joins every argument after the player name. For /kick Steve spam links, the
				// reason is "spam links " and trim removes the trailing space.
				StringBuilder reason = new StringBuilder();

				for (int i = 1; i < args.length; i++) {
					reason.append(args[i] + " ");
				}
				// kickPlayer disconnects the target at once and shows this text on their
				// disconnect screen, with the newlines splitting it into a title, a blank line,
				// the reason and the kicker.
				target.kickPlayer(ChatColor.GRAY + "" + ChatColor.BOLD + "Info" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "You have been " + ChatColor.BOLD + "kicked"
						+ ChatColor.RED + " from the server." + "\n" + "\n" + ChatColor.GRAY + "" + ChatColor.BOLD
						+ "Reason" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " ➤ " + ChatColor.GOLD
						+ reason.toString().trim() + "\n" + ChatColor.GRAY + "" + ChatColor.BOLD + "Kicked By"
						+ ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " ➤ " + ChatColor.GOLD
						+ player.getDisplayName());
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RESET + target.getDisplayName() + ChatColor.BLUE
						+ " has been kicked!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("tp") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.movement.tp")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);
				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// A one-off move to the target's current location, including its facing direction.
				// The sender does not follow the target afterwards.
				player.teleport(target.getLocation());
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You were teleported to " + ChatColor.RESET
						+ target.getDisplayName() + ChatColor.BLUE + "!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("vanish") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.vanish")) {
				openVanishGUI(player);
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("setwarp") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.movement.warp.create")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a name.");
					return true;
				}
				// Each warp is a section under warps.<name> holding the world name and x, y, z.
				// Yaw and pitch are not stored, and setting an existing name overwrites its
				// values.
				settings.getData().set("warps." + args[0] + ".world", player.getLocation().getWorld().getName());
				settings.getData().set("warps." + args[0] + ".x", player.getLocation().getX());
				settings.getData().set("warps." + args[0] + ".y", player.getLocation().getY());
				settings.getData().set("warps." + args[0] + ".z", player.getLocation().getZ());
				settings.saveData();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "The warp " + ChatColor.GREEN + args[0]
						+ ChatColor.BLUE + " was set!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("warp") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.movement.warp.use")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a warp.");
					return true;
				}
				// A warp exists when its section exists; getConfigurationSection gives null for an
				// absent path.
				if (settings.getData().getConfigurationSection("warps." + args[0]) == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the warp " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// The world is found again by its saved name, so the warp depends on a world of
				// that name being loaded.
				World world = Bukkit.getServer()
						.getWorld(settings.getData().getString("warps." + args[0] + ".world"));
				double x = settings.getData().getDouble("warps." + args[0] + ".x");
				double y = settings.getData().getDouble("warps." + args[0] + ".y");
				double z = settings.getData().getDouble("warps." + args[0] + ".z");
				// The Location constructor without angles sets yaw and pitch to zero, so the
				// player arrives facing a fixed direction.
				player.teleport(new Location(world, x, y, z));
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You've been warped to " + ChatColor.GREEN + args[0]
						+ ChatColor.BLUE + "!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("delwarp") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.movement.warp.delete")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a warp.");
					return true;
				}
				if (settings.getData().getConfigurationSection("warps." + args[0]) == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the warp " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// Setting a path to null removes it, which drops the whole warp section with its
				// four values in one call.
				settings.getData().set("warps." + args[0], null);
				settings.saveData();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "The warp " + ChatColor.GREEN + args[0]
						+ ChatColor.BLUE + " was removed!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("mute") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.moderation.mute")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// The account name is stored, not the Player object, so the mute matches chat
				// events by name. It is added once, so one /unmute lifts the mute.
				if (!mutedPlayers.contains(target.getName())) {
					mutedPlayers.add(target.getName());
				}
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RESET + target.getDisplayName() + ChatColor.BLUE
						+ " was muted!");
				target.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "You've been muted by " + ChatColor.RESET
						+ player.getDisplayName() + ChatColor.RED + ".");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("unmute") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.moderation.unmute")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// ArrayList.remove(Object) removes the first matching name and does nothing when
				// the name is absent, so the success messages are sent in both cases.
				mutedPlayers.remove(target.getName());
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RESET + target.getDisplayName() + ChatColor.BLUE
						+ " was unmuted!");
				target.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You've been unmuted by " + ChatColor.RESET
						+ player.getDisplayName() + ChatColor.BLUE + "!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("kill") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.kill")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// Health 0 kills the target through the normal death handling, so a death message
				// is shown and items drop as usual.
				target.setHealth(0);
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have killed " + ChatColor.RESET
						+ target.getDisplayName() + ChatColor.BLUE + "!");
				target.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "You were killed by " + ChatColor.GOLD
						+ player.getDisplayName() + ChatColor.RED + ".");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("setspawn") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.setspawn")) {
				// Spawn uses the same world and x, y, z layout as a warp but under one fixed
				// section, so only one spawn exists and each /setspawn replaces it.
				settings.getData().set("spawn.world", player.getLocation().getWorld().getName());
				settings.getData().set("spawn.x", player.getLocation().getX());
				settings.getData().set("spawn.y", player.getLocation().getY());
				settings.getData().set("spawn.z", player.getLocation().getZ());
				settings.saveData();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "The " + ChatColor.GREEN + "spawn"
						+ ChatColor.BLUE + " was set!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("spawn") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.spawn")) {
				// The spawn section appears only after /setspawn has run once.
				if (settings.getData().getConfigurationSection("spawn") == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the " + ChatColor.GOLD + "spawn"
							+ ChatColor.RED + " isn't set.");
					return true;
				}
				World w = Bukkit.getServer().getWorld(settings.getData().getString("spawn.world"));
				double x = settings.getData().getDouble("spawn.x");
				double y = settings.getData().getDouble("spawn.y");
				double z = settings.getData().getDouble("spawn.z");
				player.teleport(new Location(w, x, y, z));
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You've been sent to " + ChatColor.GREEN + "spawn"
						+ ChatColor.BLUE + "!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("gamemode") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.command.gamemode")) {
				openGamemodeGUI(player);
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}

		if (cmd.getName().equalsIgnoreCase("tpa") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.movement.tp.request")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);
				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// One pending request per target: a newer /tpa to the same player replaces the
				// earlier requester.
				tpa.put(target, player);
				// The target gets the accept and deny menu at once; closing it without clicking
				// leaves the map entry in place.
				openTPAGUI(target);
				target.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You got a TPA request from " + ChatColor.RESET
						+ player.getDisplayName() + ChatColor.BLUE + ".");
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "The request has been sent to " + ChatColor.RESET
						+ target.getDisplayName() + ChatColor.BLUE + "!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("ban") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.moderation.ban")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				if (args.length == 1) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a reason.");
					return true;

				}
				StringBuilder reason = new StringBuilder();

				for (int i = 1; i < args.length; i++) {
					reason.append(args[i] + " ");

				}
				// The ban takes effect now through this kick, and on later joins through
				// onPlayerJoin, which compares UUIDs against the keys written below.
				target.kickPlayer(ChatColor.GRAY + "" + ChatColor.BOLD + "Info" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "You have been " + ChatColor.BOLD + "banned"
						+ ChatColor.RED + " from the server." + "\n" + "\n" + ChatColor.GRAY + "" + ChatColor.BOLD
						+ "Reason" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " ➤ " + ChatColor.GOLD
						+ reason.toString().trim() + "\n" + ChatColor.GRAY + "" + ChatColor.BOLD + "Banned By"
						+ ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " ➤ " + ChatColor.GOLD
						+ player.getDisplayName());

				// Stored under the target's UUID, so a name change does not lift the ban. The
				// join-time kick screen reads the reason and the banner's account name back from
				// here, and the username is stored next to them.
				settings.getData().set("banned-players." + target.getUniqueId() + ".banned-by", player.getName());
				settings.getData().set("banned-players." + target.getUniqueId() + ".reason", reason.toString().trim());
				settings.getData().set("banned-players." + target.getUniqueId() + ".username", target.getName());
				settings.saveData();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RESET + target.getDisplayName() + ChatColor.BLUE
						+ " has been banned!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("unban") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.moderation.unban")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				// Banned players are offline, and bans are stored by UUID
				OfflinePlayer target = Bukkit.getServer().getOfflinePlayer(args[0]);
				// Clearing the UUID section lifts the ban. If no ban was stored the path is
				// already absent, nothing changes, and the success message is still sent.
				settings.getData().set("banned-players." + target.getUniqueId(), null);
				settings.saveData();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RESET + target.getName() + ChatColor.BLUE
						+ " has been unbanned!");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		if (cmd.getName().equalsIgnoreCase("invsee") && (sender instanceof Player)) {
			Player player = (Player) sender;
			if (player.hasPermission("BasicCommands.moderation.invsee")) {
				if (args.length == 0) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you must " + ChatColor.GOLD
							+ "specify" + ChatColor.RED + " a player.");
					return true;
				}
				Player target = Bukkit.getServer().getPlayer(args[0]);

				if (target == null) {
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but the player " + ChatColor.GOLD
							+ args[0] + ChatColor.RED + " wasn't found.");
					return true;
				}
				// Opens the target's own live inventory, so items moved in this view change the
				// target's inventory. isMenu returns false for it because its holder is the
				// target, so onInventoryClick does not cancel these clicks.
				player.openInventory(target.getInventory());
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You are now viewing " + ChatColor.RESET
						+ target.getDisplayName() + ChatColor.BLUE + "'s inventory.");
			} else {
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you don't have " + ChatColor.GOLD
						+ "permission" + ChatColor.RED + " to do that.");
			}
			return true;
		}
		// Reached only for a console sender or a command name not handled above; returning false
		// makes Bukkit show that command's usage text.
		return false;

	}

	/**
	 * Runs for each chat message. The saved nickname is reapplied every time, so a nickname from
	 * an earlier session takes effect with the player's first message, and any display name set
	 * elsewhere is replaced.
	 */
	@EventHandler
	public void onPlayerChat(AsyncPlayerChatEvent event) {
		if (settings.getData().getString("nicknames." + event.getPlayer().getName()) != null) {
			event.getPlayer().setDisplayName(
					settings.getData().getString("nicknames." + event.getPlayer().getName()) + ChatColor.RESET);
		}
		// Cancelling the event keeps the message from reaching other players; only the muted
		// player gets the notice.
		if (mutedPlayers.contains(event.getPlayer().getName())) {
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
					+ "" + ChatColor.BOLD + " ➤ " + ChatColor.RED + "Sorry, but you are " + ChatColor.GOLD + "muted"
					+ ChatColor.RED + ".");
		}
	}

	/**
	 * For each joining player, hides vanished players from them, sends them to spawn, kicks them
	 * if banned, then builds the join message.
	 */
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent event) {
		// Vanishing hid a player only from those online at that moment, so each newcomer must hide
		// every vanished player as well.
		for (Player player : vanished) {
			event.getPlayer().hidePlayer(player);
		}
		Player player = event.getPlayer();

		if (settings.getData().getString("spawn") != null) {
			World w = Bukkit.getServer().getWorld(settings.getData().getString("spawn.world"));
			double x = settings.getData().getDouble("spawn.x");
			double y = settings.getData().getDouble("spawn.y");
			double z = settings.getData().getDouble("spawn.z");
			player.teleport(new Location(w, x, y, z));
		}
		// Kick players whose UUID is on the ban list
		if (settings.getData().getConfigurationSection("banned-players") != null) {
			// getKeys(false) lists only the direct children of banned-players, which are the UUID
			// strings written by /ban.
			for (String section : settings.getData().getConfigurationSection("banned-players").getKeys(false)) {
				if (section.equals(player.getUniqueId().toString())) {
					// The reason and the banner's name are read back from the entry /ban wrote, so
					// the screen matches the stored ban.
					player.kickPlayer(ChatColor.GRAY + "" + ChatColor.BOLD + "Info" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.RED + "You have been " + ChatColor.BOLD + "banned"
							+ ChatColor.RED + " from the server." + "\n" + "\n" + ChatColor.GRAY + "" + ChatColor.BOLD
							+ "Reason" + ChatColor.DARK_GRAY + "" + ChatColor.BOLD + " ➤ " + ChatColor.GOLD
							+ settings.getData().getString("banned-players." + player.getUniqueId() + ".reason") + "\n"
							+ ChatColor.GRAY + "" + ChatColor.BOLD + "Banned By" + ChatColor.DARK_GRAY + ""
							+ ChatColor.BOLD + " ➤ " + ChatColor.GOLD
							+ settings.getData().getString("banned-players." + player.getUniqueId() + ".banned-by"));
				}
			}
		}
		if (player.isOp()) {
			player.sendMessage(
					ChatColor.AQUA + "This server is running " + ChatColor.GOLD + "BasicCommands (1.12.2-betav7)");
		}
		// With the default text &d%player% has joined the game. and the display name Bob, the
		// result is §dBob has joined the game. The placeholder is replaced first, so an & inside a
		// display name is converted too.
		String joinmessage = getConfig().getString("messages.custom-join-message");
		joinmessage = joinmessage.replace("%player%", player.getDisplayName());
		joinmessage = joinmessage.replaceAll("&", "§");
		event.setJoinMessage(joinmessage);
	}

	@EventHandler
	public void onPlayerLeave(PlayerQuitEvent event) {
		// Removing the quitting player keeps the list free of offline Player objects, so a vanish
		// does not carry over into the next session.
		vanished.remove(event.getPlayer());
		// Requests sent to a player who left go with them.
		tpa.remove(event.getPlayer());
		Player player = event.getPlayer();
		// Built the same way as the join message, from the configured leave text.
		String leavemessage = getConfig().getString("messages.custom-leave-message");
		leavemessage = leavemessage.replace("%player%", player.getDisplayName());
		leavemessage = leavemessage.replaceAll("&", "§");
		event.setQuitMessage(leavemessage);
	}

	/**
	 * Identifies the plugin's own menus. They are created with a null holder, and the title is
	 * compared after stripping color codes, so the dark gray Fly title matches the plain string
	 * Fly. Any other holderless inventory with the same title matches as well.
	 */
	private boolean isMenu(Inventory inventory, String title) {
		return inventory.getHolder() == null && ChatColor.stripColor(inventory.getName()).equals(title);
	}

	/**
	 * Handles clicks in the four menus. Each branch cancels the click first, so menu items can
	 * never be taken or moved. It then ignores empty slots, air and items without meta, acts on
	 * the clicked item's material, and closes the menu for any other item.
	 */
	@EventHandler
	public void onInventoryClick(InventoryClickEvent event) {
		if (isMenu(event.getInventory(), "Fly")) {
			// The cast assumes only players click in inventories.
			Player player = (Player) event.getWhoClicked();
			event.setCancelled(true);
			if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR
					|| !event.getCurrentItem().hasItemMeta()) {
				event.setCancelled(true);
				// Returning keeps the click cancelled, so a click on an empty slot does nothing
				// and the menu stays open.
				return;
			}
			switch (event.getCurrentItem().getType()) {

			case WOOL:
				// Only the permission to fly changes here; enabling it does not lift the player
				// into the air.
				player.setAllowFlight(false);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Fly has been " + ChatColor.RED + "disabled"
						+ ChatColor.BLUE + "!");
				break;

			case CONCRETE:
				player.setAllowFlight(true);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Fly has been " + ChatColor.GREEN + "enabled"
						+ ChatColor.BLUE + "!");
				break;
			default:
				player.closeInventory();
				break;
			}
		}
		if (isMenu(event.getInventory(), "Gamemode")) {
			Player player = (Player) event.getWhoClicked();
			event.setCancelled(true);
			if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR
					|| !event.getCurrentItem().hasItemMeta()) {
				event.setCancelled(true);
				return;

			}
			// The cases follow a different order than the slots, but only the material decides the
			// mode.
			switch (event.getCurrentItem().getType()) {
			case GRASS:
				player.setGameMode(GameMode.CREATIVE);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your gamemode was set to " + ChatColor.GREEN
						+ "creative" + ChatColor.BLUE + "!");
				break;
			case APPLE:
				player.setGameMode(GameMode.SURVIVAL);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your gamemode was set to " + ChatColor.GREEN
						+ "survival" + ChatColor.BLUE + "!");
				break;
			case FEATHER:
				player.setGameMode(GameMode.SPECTATOR);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your gamemode was set to " + ChatColor.GREEN
						+ "spectator" + ChatColor.BLUE + "!");
				break;
			case SADDLE:
				player.setGameMode(GameMode.ADVENTURE);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "Your gamemode was set to " + ChatColor.GREEN
						+ "adventure" + ChatColor.BLUE + "!");
				break;
			default:
				player.closeInventory();
				break;
			}

		}
		if (isMenu(event.getInventory(), "Vanish")) {
			Player player = (Player) event.getWhoClicked();
			event.setCancelled(true);
			if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR
					|| !event.getCurrentItem().hasItemMeta()) {
				event.setCancelled(true);
				return;

			}
			switch (event.getCurrentItem().getType()) {
			case WOOL:
				// showPlayer reverses the earlier hidePlayer calls for everyone online now,
				// including players who joined while this player was vanished and hid them in
				// onPlayerJoin.
				for (Player otherPlayer : Bukkit.getServer().getOnlinePlayers()) {
					otherPlayer.showPlayer(player);
				}
				vanished.remove(player);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have been " + ChatColor.RED + "unvanished"
						+ ChatColor.BLUE + "!");
				break;
			case CONCRETE:
				// Guards against adding the player twice; when the player is already vanished, the
				// click does nothing and the menu stays open.
				if (!vanished.contains(player)) {
					for (Player otherPlayer : Bukkit.getServer().getOnlinePlayers()) {
						otherPlayer.hidePlayer(player);
					}
					vanished.add(player);
					player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
					player.closeInventory();
					player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY
							+ "" + ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have been " + ChatColor.GREEN
							+ "vanished" + ChatColor.BLUE + "!");
				}
				break;
			default:
				player.closeInventory();
				break;
			}

		}
		if (isMenu(event.getInventory(), "TPA")) {
			Player player = (Player) event.getWhoClicked();
			event.setCancelled(true);
			if (event.getCurrentItem() == null || event.getCurrentItem().getType() == Material.AIR
					|| !event.getCurrentItem().hasItemMeta()) {
				event.setCancelled(true);
				return;

			}
			switch (event.getCurrentItem().getType()) {
			case WOOL:
				// The request is cleared by mapping this player to no requester, so a later click
				// finds no one to teleport.
				tpa.put(player, null);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have " + ChatColor.RED + "denied"
						+ ChatColor.BLUE + " the request!");
				break;
			case CONCRETE:
				// Moves the requester to the accepting player's current location; the requester is
				// found under this player's key, which /tpa set.
				tpa.get(player).teleport(player);
				tpa.put(player, null);
				player.playSound(player.getLocation(), Sound.BLOCK_NOTE_PLING, 1, 0);
				player.closeInventory();
				player.sendMessage(ChatColor.GRAY + "" + ChatColor.BOLD + "BasicCommands" + ChatColor.DARK_GRAY + ""
						+ ChatColor.BOLD + " ➤ " + ChatColor.BLUE + "You have " + ChatColor.GREEN + "accepted"
						+ ChatColor.BLUE + " the request!");
				break;
			default:
				player.closeInventory();
				break;
			}

		}
	}
}
