/*
 * Drives the plugin end to end through the test server. Each test starts a fresh server in a
 * temporary folder, types console lines through run, and checks the printed transcript together
 * with player state or the contents of data.yml. run returns only the output its own lines
 * produced, so setup output never reaches an assertion. The persistence checks reread data.yml
 * from disk, so they pass only when the plugin has saved.
 */
package me.Jalbelio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.bukkit.GameMode;
import org.bukkit.Server;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Each job as a person plays it: the stand-in server loads the plugin from plugin.yml, and the
 * lines are typed at its console. Alice is an operator, Bob is not.
 */
class BasicCommandsTest {
	/**
	 * JUnit gives each test a new empty folder, so every server starts with no config.yml or
	 * data.yml.
	 */
	@TempDir
	File folder;
	/**
	 * One buffer for the whole test holds what start and every earlier run printed, and run cuts
	 * off only its own part.
	 */
	private final ByteArrayOutputStream output = new ByteArrayOutputStream();
	private Server server;

	@BeforeEach
	void start() throws Exception {
		// The constructor registers the server with Bukkit, so plugin code that calls Bukkit
		// statics reaches this instance.
		server = new Server(folder, new PrintStream(output, true, "UTF-8"));
		server.start();
		run("join Alice", "op Alice", "join Bob");
	}

	// Types the lines at the console and gives what the server printed for them.
	private String run(String... lines) {
		// The offset is counted in bytes because multi-byte UTF-8 characters such as the ➤ sign
		// would break a char count. If 120 bytes were printed before the call, from is 120 and
		// only bytes 120 to the end are decoded.
		int from = output.size();
		for (String line : lines) {
			server.console(line);
		}
		byte[] all = output.toByteArray();
		return new String(all, from, all.length - from, StandardCharsets.UTF_8);
	}

	private Player player(String name) {
		return server.getPlayer(name);
	}

	private File file(String name) {
		// This is the folder Server.start gives the plugin: plugins/ followed by the name from
		// plugin.yml.
		return new File(folder, "plugins/BasicCommands/" + name);
	}

	private String data(String path) {
		// The file is reread on every call, so this sees only what saveData wrote, not changes
		// still held in memory. An absent path gives null.
		return YamlConfiguration.loadConfiguration(file("data.yml")).getString(path);
	}

	private String where(String name) {
		// A Location prints as the world name and then x, y, z. A spot at 5, 70, -5 in
		// world_nether reads "world_nether 5.0, 70.0, -5.0".
		return player(name).getLocation().toString();
	}

	@Test
	void enableWritesConfigAddsNodesAndDisableThanks() throws Exception {
		// startsWith means the enable message must come before the join and op lines that start()
		// produces.
		assertTrue(output.toString("UTF-8").startsWith("[Console] BasicCommands was made by"));
		String config = new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(config.contains("custom-join-message: '&d%player% has joined the game.'"));
		assertTrue(config.contains("custom-leave-message: '&d%player% has left the game.'"));
		assertTrue(file("data.yml").isFile());
		// This counts every permission the plugin manager holds after enable, so adding or
		// removing a node in the plugin means changing this number.
		assertEquals(22, server.getPluginManager().getPermissions().size());
		assertTrue(server.getPluginManager().getPermissions().contains("basiccommands.movement.fly"));
		// The farewell goes through the plugin logger, which the server prefixes with the plugin
		// name, hence "[BasicCommands]".
		server.stop();
		assertTrue(output.toString("UTF-8").endsWith("[BasicCommands] Thank you for using BasicCommands."
				+ System.lineSeparator()));
	}

	@Test
	void infoListsCommandsWithChime() throws Exception {
		String out = run("Alice /basiccommands");
		// The output starts with the sound, so the chime is played before any line of the info
		// text is sent.
		assertTrue(out.startsWith("Alice: hears BLOCK_NOTE_CHIME"));
		assertTrue(out.contains("[Alice] -{a}----BasicCommands Info----{a}-"));
		assertTrue(out.contains("[Alice] /ban (player) (reason), /unban (player)"));
		assertTrue(out.contains("[Alice] https://www.spigotmc.org/resources/basiccommands.49434/"));
	}

	@Test
	void feedFillsTargetsHunger() throws Exception {
		// Food is lowered to 3 first because players start at 20, so the final 20 shows that /feed
		// filled it.
		String out = run("set Bob food 3", "Alice /feed Bob");
		assertEquals(20, player("Bob").getFoodLevel());
		assertTrue(out.contains("[Alice] BasicCommands ➤ You have fed Bob!"));
		assertTrue(out.contains("[Bob] BasicCommands ➤ Your hunger was replenished by Alice!"));
	}

	@Test
	void healRestoresTargetsHealth() throws Exception {
		// Health is lowered to 3 for the same reason: the starting 20 would prove nothing.
		String out = run("set Bob health 3", "Alice /heal Bob");
		assertEquals(20, player("Bob").getHealth());
		assertTrue(out.contains("[Alice] BasicCommands ➤ You have healed Bob!"));
		assertTrue(out.contains("[Bob] BasicCommands ➤ Your health was replenished by Alice!"));
	}

	@Test
	void myexpTellsTotalExperience() throws Exception {
		assertTrue(run("set Alice exp 42", "Alice /myexp").contains("You have a total amount of 42 EXP!"));
	}

	@Test
	void flyMenuAllowsAndForbidsFlight() throws Exception {
		run("Alice /fly");
		// The title is compared with its §8 code because it is read from the inventory, not from
		// the printed output, which has colours stripped.
		assertEquals("§8Fly", player("Alice").getOpenInventory().getName());
		// Slot 6 enables flight. The click must be cancelled so the menu item stays in place, and
		// the menu closes afterwards.
		assertTrue(server.click(player("Alice"), 6).isCancelled());
		assertTrue(player("Alice").getAllowFlight());
		assertNull(player("Alice").getOpenInventory());
		// Slot 2 of the same menu turns flight off again.
		assertTrue(run("Alice /fly", "click Alice 2").contains("[Alice] BasicCommands ➤ Fly has been disabled!"));
		assertFalse(player("Alice").getAllowFlight());
	}

	@Test
	void gamemodeMenuSetsEachMode() throws Exception {
		// slots[i] pairs with modes[i]: slot 3 gives CREATIVE, 5 ADVENTURE, 7 SPECTATOR and 1
		// SURVIVAL. SURVIVAL comes last because players start in it, so each step is a real
		// change.
		int[] slots = { 3, 5, 7, 1 };
		GameMode[] modes = { GameMode.CREATIVE, GameMode.ADVENTURE, GameMode.SPECTATOR, GameMode.SURVIVAL };
		for (int i = 0; i < slots.length; i++) {
			String out = run("Alice /gamemode", "click Alice " + slots[i]);
			assertEquals(modes[i], player("Alice").getGameMode());
			assertTrue(out.contains("Your gamemode was set to " + modes[i].name().toLowerCase() + "!"));
		}
	}

	@Test
	void nickSetsDisplayNameAndKeepsIt() throws Exception {
		// &c becomes a colour code, and the confirmation prints with colours stripped, so only
		// "The Queen" shows.
		assertTrue(run("Alice /nick &cThe Queen").contains("Your nickname was set to The Queen!"));
		// The display name carries a trailing §r reset, while data.yml stores the nickname without
		// it.
		assertEquals("§cThe Queen§r", player("Alice").getDisplayName());
		assertEquals("§cThe Queen", data("nicknames.Alice"));
		// Chat prints the display name with colours stripped, and endsWith makes this chat line
		// the last thing printed.
		assertTrue(run("Alice hello").endsWith("<The Queen> hello" + System.lineSeparator()));
	}

	@Test
	void kickDisconnectsWithReasonAndKicker() throws Exception {
		String out = run("Alice /kick Bob spamming links");
		// Kicking runs the quit, so Bob is no longer online and getPlayer gives null.
		assertNull(player("Bob"));
		// kickPlayer prints each newline as " / ". The two slashes with nothing between them are
		// the empty line of the kick text.
		assertTrue(out.contains("Bob: kicked: Info ➤ You have been kicked from the server. /  / "
				+ "Reason ➤ spamming links / Kicked By ➤ Alice"));
		assertTrue(out.contains("[Alice] BasicCommands ➤ Bob has been kicked!"));
	}

	@Test
	void tpMovesSenderToTarget() throws Exception {
		// Bob is moved to the nether first, so Alice's new spot shows she went to him rather than
		// staying at the join point, world 0, 64, 0.
		String out = run("move Bob world_nether 5 70 -5", "Alice /tp Bob");
		assertEquals("world_nether 5.0, 70.0, -5.0", where("Alice"));
		assertTrue(out.contains("You were teleported to Bob!"));
	}

	@Test
	void vanishHidesFromEveryoneUntilShownOrLeaving() throws Exception {
		// Carol joins after the vanish, so this also checks that a newcomer is kept from seeing
		// Alice.
		run("Alice /vanish", "click Alice 6", "join Carol");
		assertFalse(player("Bob").canSee(player("Alice")));
		assertFalse(player("Carol").canSee(player("Alice")));
		assertTrue(run("Alice /vanish", "click Alice 2").contains("You have been unvanished!"));
		assertTrue(player("Bob").canSee(player("Alice")) && player("Carol").canSee(player("Alice")));
		// Alice quits while vanished and joins again, and Dave, who joins later, can see her:
		// vanish does not carry over a rejoin.
		run("Alice /vanish", "click Alice 6", "quit Alice", "join Alice", "join Dave");
		assertTrue(player("Dave").canSee(player("Alice")));
	}

	@Test
	void warpsAreSetUsedAndDeleted() throws Exception {
		// Alice leaves the warp spot afterwards, so the later /warp has a move to prove.
		run("move Alice world_nether 10 20 30", "Alice /setwarp home", "move Alice world 0 0 0");
		// Only the world is checked in the file; the coordinates are checked by warping there.
		assertEquals("world_nether", data("warps.home.world"));
		assertTrue(run("Alice /warp home").contains("You've been warped to home!"));
		assertEquals("world_nether 10.0, 20.0, 30.0", where("Alice"));
		assertTrue(run("Alice /delwarp home").contains("The warp home was removed!"));
		// Deleting removes the whole warps.home section, so its path reads null.
		assertNull(data("warps.home"));
		assertTrue(run("Alice /warp home").contains("Sorry, but the warp home wasn't found."));
	}

	@Test
	void muteCancelsChatUntilUnmute() throws Exception {
		// /mute is sent twice, and Bob must still be muted, so a second /mute does not undo the
		// first.
		String out = run("Alice /mute Bob", "Alice /mute Bob", "Bob hi");
		assertFalse(out.contains("<Bob> hi"));
		assertTrue(out.contains("[Bob] BasicCommands ➤ Sorry, but you are muted."));
		assertTrue(run("Alice /unmute Bob", "Bob hi").contains("<Bob> hi"));
	}

	@Test
	void killSetsHealthToZero() throws Exception {
		assertTrue(run("Alice /kill Bob").contains("[Bob] BasicCommands ➤ You were killed by Alice."));
		assertEquals(0, player("Bob").getHealth());
	}

	@Test
	void spawnIsSetUsedAndGivenToJoiners() throws Exception {
		// No spawn is stored yet in a fresh folder, hence the refusal.
		assertTrue(run("Alice /spawn").contains("Sorry, but the spawn isn't set."));
		// Carol joins after /setspawn, so she ends up at the saved spawn rather than at the join
		// point, world 0, 64, 0.
		run("move Alice world_the_end 1 2 3", "Alice /setspawn", "move Alice world 0 0 0", "Alice /spawn", "join Carol");
		assertEquals("world_the_end 1.0, 2.0, 3.0", where("Alice"));
		assertEquals("world_the_end 1.0, 2.0, 3.0", where("Carol"));
	}

	@Test
	void tpaMenuAcceptsOrDenies() throws Exception {
		// Bob stands away from the join point, so after a denial Alice is still at world 0, 64, 0,
		// and after an accept she is at 7, 64, 7. The menu opens for Bob, the target, so Bob does
		// the clicking.
		run("move Bob world 7 64 7", "Alice /tpa Bob");
		assertEquals("§8TPA", player("Bob").getOpenInventory().getName());
		assertTrue(run("click Bob 2").contains("You have denied the request!"));
		assertEquals("world 0.0, 64.0, 0.0", where("Alice"));
		run("Alice /tpa Bob", "click Bob 6");
		assertEquals("world 7.0, 64.0, 7.0", where("Alice"));
	}

	@Test
	void banKeepsPlayerOutUntilUnban() throws Exception {
		// The ban is stored under Bob's UUID, which the server's OfflinePlayer derives from his
		// name, so the key stays the same after he leaves.
		String uuid = "banned-players." + player("Bob").getUniqueId();
		run("Alice /ban Bob griefing");
		assertNull(player("Bob"));
		assertEquals("Alice", data(uuid + ".banned-by"));
		assertEquals("griefing", data(uuid + ".reason"));
		assertEquals("Bob", data(uuid + ".username"));
		// Bob is banned when he rejoins, so the plugin kicks him during the join: he is offline
		// again, and the kick text is printed.
		String out = run("join Bob");
		assertNull(player("Bob"));
		assertTrue(out.contains("You have been banned from the server. /  / Reason ➤ griefing / Banned By ➤ Alice"));
		run("Alice /unban Bob", "join Bob");
		// Unbanning removes Bob's whole entry, not just its fields.
		assertNull(data(uuid));
		assertTrue(player("Bob").isOnline());
	}

	@Test
	void invseeOpensTargetsLiveInventory() throws Exception {
		assertTrue(run("Alice /invsee Bob").contains("You are now viewing Bob's inventory."));
		// assertSame means Alice is shown Bob's own inventory object, not a copy, so her edits
		// reach Bob.
		assertSame(player("Bob").getInventory(), player("Alice").getOpenInventory());
		// Unlike the menus, a click here goes through, so items can be moved.
		assertFalse(server.click(player("Alice"), 0).isCancelled());
	}

	@Test
	void joinAndLeaveMessagesAndOperatorNotice() throws Exception {
		String out = run("join Carol", "quit Carol");
		// %player% in the default messages is replaced by the name, and colour codes are stripped
		// when printed.
		assertTrue(out.contains("(join message) Carol has joined the game."));
		assertTrue(out.contains("(quit message) Carol has left the game."));
		// The notice goes only to operators on join. Carol is not one; Alice is, and operators are
		// kept by name, so this holds across her rejoin.
		assertFalse(out.contains("This server is running"));
		assertTrue(run("quit Alice", "join Alice").contains("[Alice] This server is running BasicCommands (1.12.2-betav7)"));
	}

	@Test
	void everyCommandButFeedRefusesWithoutNode() throws Exception {
		// Arguments are given so that no reply about missing arguments can stand in for the
		// refusal. The whole output must be the single permission line.
		String[] commands = { "basiccommands", "heal", "myexp", "fly", "gamemode", "nick", "kick", "tp", "vanish",
				"setwarp", "warp", "delwarp", "mute", "unmute", "kill", "setspawn", "spawn", "tpa", "ban", "unban",
				"invsee" };
		for (String command : commands) {
			assertEquals("[Bob] BasicCommands ➤ Sorry, but you don't have permission to do that."
					+ System.lineSeparator(), run("Bob /" + command + " Alice x"), command);
		}
		// feed is the exception: a sender without the node gets no reply at all.
		assertEquals("", run("Bob /feed Alice"));
	}

	@Test
	void consoleGetsUsageOfPlayerCommands() throws Exception {
		assertEquals("[Console] /feed (player)" + System.lineSeparator(), run("/feed Alice"));
		for (String command : new String[] { "kick", "mute", "unmute", "gamemode", "tpa", "ban", "unban", "invsee" }) {
			assertTrue(run("/" + command + " Bob x").startsWith("[Console] /" + command), command);
		}
		// Bob is still online, so none of the console's kick or ban attempts acted on him.
		assertTrue(player("Bob").isOnline());
	}

	@Test
	void missingArgumentsAndPlayersAreAnswered() throws Exception {
		assertTrue(run("Alice /heal").contains("Sorry, but you must specify a player."));
		// Carol never joined in this test, so she is not found.
		assertTrue(run("Alice /mute Carol").contains("Sorry, but the player Carol wasn't found."));
		assertTrue(run("Alice /nick").contains("Sorry, but you must specify a nickname."));
		assertTrue(run("Alice /setwarp").contains("Sorry, but you must specify a name."));
		assertTrue(run("Alice /delwarp").contains("Sorry, but you must specify a warp."));
		assertTrue(run("Alice /delwarp nowhere").contains("Sorry, but the warp nowhere wasn't found."));
	}

	@Test
	void kickAndBanNeedReason() throws Exception {
		// Without a reason nothing happens: Bob stays online, and no banned-players section is
		// written.
		assertTrue(run("Alice /kick Bob").contains("Sorry, but you must specify a reason."));
		assertTrue(run("Alice /ban Bob").contains("Sorry, but you must specify a reason."));
		assertTrue(player("Bob").isOnline());
		assertNull(data("banned-players"));
	}

	@Test
	void dataOutlivesRestart() throws Exception {
		// Alice stands in the nether when she sets both the warp and the spawn, so both point
		// there after the restart.
		run("Alice /nick &bQ", "move Alice world_nether 1 2 3", "Alice /setwarp mine", "Alice /setspawn",
				"Alice /ban Bob spam");
		// The server stops and loads the plugin anew in the same folder.
		server.stop();
		// start() joins Alice and Bob again. Alice lands on the saved spawn, and Bob is turned
		// away because the ban was saved.
		start();
		assertEquals("world_nether 1.0, 2.0, 3.0", where("Alice"));
		assertNull(player("Bob"));
		assertTrue(run("Alice hi").contains("<Q> hi"));
		run("move Alice world 0 0 0", "Alice /warp mine");
		assertEquals("world_nether 1.0, 2.0, 3.0", where("Alice"));
	}

	@Test
	void editedJoinAndLeaveMessagesAreKept() throws Exception {
		// config.yml is overwritten while the server is stopped, so the next enable must keep the
		// edited values instead of restoring the defaults.
		server.stop();
		Files.write(file("config.yml").toPath(), ("messages:\n  custom-join-message: '&aHi %player%'\n"
				+ "  custom-leave-message: '&aBye %player%'\n").getBytes(StandardCharsets.UTF_8));
		start();
		assertTrue(run("quit Bob", "join Bob").contains("(quit message) Bye Bob" + System.lineSeparator()
				+ "(join message) Hi Bob"));
		// The file still holds the edited text after enable, so the defaults were not written over
		// it.
		assertTrue(new String(Files.readAllBytes(file("config.yml").toPath()), StandardCharsets.UTF_8)
				.contains("'&aHi %player%'"));
	}
}
