/*
 * Runs every case by starting standin.StandInServer as a separate JVM whose working directory is
 * target/server, writing console lines to its input, and checking what it printed together with
 * the playerdata rows in the local MySQL database ghostpoints. knownTable runs before each test:
 * it wipes the folder, then creates the table if absent and empties it, so each case starts with
 * no config file and no rows. row and balance write and read that table directly. count and
 * menusOpened pick expected pieces out of the printed text.
 */
package me.EvvoLia.ghostpoint;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/**
 * What the plug-in does, each case run through the stand-in server in its own process (plugin.yml,
 * Main.onEnable and what it registers) against the database that config.yml names.
 */
public class GhostPointsTest {
	/**
	 * Working directory of each server process, so the plug-in's relative plugins/GhostPoints
	 * folder and its config.yml are created here.
	 */
	private static final File FOLDER = new File("target/server");
	/**
	 * Expected strings are built by plain concatenation with this prefix, so its trailing space is
	 * part of every match.
	 */
	private static final String PREFIX = "§9[§5GhostPoints§9] ";
	private static final String NO_PERMISSION = PREFIX + "§CYou don't have permission to use this!";
	/**
	 * One connection per test, opened in knownTable and closed in close.
	 */
	private Connection db;

	@Before
	public void knownTable() throws Exception {
		if (FOLDER.exists()) {
			// Reverse path order puts every child before its parent, because a child's path
			// extends the parent's path and so compares greater; File.delete would fail on a
			// directory that still has entries.
			Files.walk(FOLDER.toPath()).map(java.nio.file.Path::toFile).sorted((a, b) -> b.compareTo(a)).forEach(File::delete);
		}
		// ProcessBuilder.start fails if the working directory does not exist, so the folder is
		// recreated even when nothing was deleted.
		FOLDER.mkdirs();
		db = DriverManager.getConnection("jdbc:mysql://localhost:3306/ghostpoints", "root", "");
		// Same schema as the plug-in creates, so the DELETE below works on a fresh database and
		// rows written here match what the plug-in reads.
		db.createStatement().executeUpdate("CREATE TABLE IF NOT EXISTS playerdata (UUID varchar(36), PLAYERNAME varchar(16), BALANCE int)");
		// The table persists across tests, so rows left by an earlier case are removed rather than
		// the table dropped.
		db.createStatement().executeUpdate("DELETE FROM playerdata");
	}

	@After
	public void close() throws Exception {
		db.close();
	}

	/** Starts the stand-in server, feeds it the console lines and returns all it printed. */
	private String server(boolean pex, String... lines) throws Exception {
		// Reuses the test JVM's java binary and classpath, so the server process sees the same
		// classes as the test.
		List<String> command = new ArrayList<>(Arrays.asList(new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "standin.StandInServer"));
		// With this argument the output is expected to report PermissionsEx as installed and to
		// show its group changes; without it the rank menu is expected to show a barrier.
		if (pex) {
			command.add("PermissionsEx");
		}
		// Absolute because the child's working directory is FOLDER, where a relative
		// target/classes would not resolve.
		command.add(new File("target/classes").getAbsolutePath());
		// Merging stderr puts stack traces into the returned text, so tests can assert on
		// exception names appearing or being absent.
		Process process = new ProcessBuilder(command).directory(FOLDER).redirectErrorStream(true).start();
		// All lines are sent at once, and closing the writer ends the child's input before any
		// output is read.
		try (Writer in = new OutputStreamWriter(process.getOutputStream(), StandardCharsets.UTF_8)) {
			in.write(String.join("\n", lines) + "\n");
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		InputStream printed = process.getInputStream();
		byte[] buffer = new byte[8192];
		// Reads until the stream ends when the child closes its output; a blocking read on a
		// non-empty buffer does not return 0 before then.
		for (int n = printed.read(buffer); n > 0; n = printed.read(buffer)) {
			out.write(buffer, 0, n);
		}
		process.waitFor();
		// Decoded as UTF-8 so the § characters in expected strings compare equal.
		return out.toString("UTF-8");
	}

	private void row(String name, int balance) throws Exception {
		PreparedStatement insert = db.prepareStatement("INSERT INTO playerdata (UUID, PLAYERNAME, BALANCE) VALUES (?, ?, ?)");
		// A random UUID, so tests find rows by player name only.
		insert.setString(1, UUID.randomUUID().toString());
		insert.setString(2, name);
		insert.setInt(3, balance);
		insert.executeUpdate();
	}

	private int balance(String name) throws Exception {
		PreparedStatement select = db.prepareStatement("SELECT BALANCE FROM playerdata WHERE PLAYERNAME = ?");
		select.setString(1, name);
		ResultSet result = select.executeQuery();
		// Fails the test when no row has that name; otherwise only the first matching row's
		// balance is returned.
		assertTrue(name + " has a row", result.next());
		return result.getInt(1);
	}

	private static int count(String text, String part) {
		// Pattern.quote is needed because parts contain [ and ], which are regex metacharacters;
		// the -1 limit keeps trailing empty pieces, so "aXbX" split on "X" gives three pieces and
		// a count of 2.
		return text.split(Pattern.quote(part), -1).length - 1;
	}

	private static List<String> menusOpened(String out) {
		List<String> titles = new ArrayList<>();
		// The word right after the title's colour code is captured, and \w+ stops at the space, so
		// "opens menu §4Points (45 slots)" yields Points.
		Matcher opened = Pattern.compile("opens menu §4(\\w+)").matcher(out);
		while (opened.find()) {
			titles.add(opened.group(1));
		}
		return titles;
	}

	@Test
	public void enableWritesConfigAndCreatesTable() throws Exception {
		// Dropped first, so the metadata check below passes only if the plug-in created the table
		// itself.
		db.createStatement().executeUpdate("DROP TABLE playerdata");
		// No console lines are sent, so this covers only what happens at enable.
		String out = server(true);
		assertTrue(out, out.contains(PREFIX + "§APermissionsEx is installed\n" + PREFIX + "§6attempting sql connection..."));
		String config = new String(Files.readAllBytes(new File(FOLDER, "plugins/GhostPoints/config.yml").toPath()), StandardCharsets.UTF_8);
		assertTrue(config, config.contains("sql_db: ghostpoints"));
		assertTrue(db.getMetaData().getTables(null, null, "playerdata", null).next());
	}

	@Test
	public void unreachableDatabaseAtEnableIsPrintedAndPluginStaysEnabled() throws Exception {
		File config = new File(FOLDER, "plugins/GhostPoints/config.yml");
		config.getParentFile().mkdirs();
		// Port 1 makes the connection attempt fail; this file is written before the server starts,
		// so the plug-in finds an existing config.
		String unreachable = "sql_host: localhost\nsql_port: 1\nsql_db: ghostpoints\nsql_username: root\nsql_pass: ''\n";
		Files.write(config.toPath(), unreachable.getBytes(StandardCharsets.UTF_8));
		// Help still answering after the failed connection shows that commands are handled even
		// without a database.
		String out = server(false, "join Alice", "op Alice", "Alice /points help");
		assertTrue(out, out.contains("attempting sql connection...\ncom.mysql.jdbc.exceptions.jdbc4.CommunicationsException"));
		assertTrue(out, out.contains("§6/points get <player>: §7Display the selected player's balance"));
		// The existing config must come back byte for byte, so enable does not overwrite it.
		assertEquals(unreachable, new String(Files.readAllBytes(config.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void firstJoinInsertsRowAndLaterJoinsAddNone() throws Exception {
		row("Bob", 40);
		// Alice joins twice in one run and once more in a second run, while Bob already has a row;
		// exactly one row is expected for each.
		server(false, "join Alice", "join Alice", "join Bob");
		server(false, "join Alice");
		ResultSet rows = db.createStatement().executeQuery("SELECT UUID, PLAYERNAME, BALANCE FROM playerdata ORDER BY PLAYERNAME");
		assertTrue(rows.next());
		// The UUID is derived from the name as an offline-mode server derives it, so the plug-in
		// must store the joining player's own id.
		assertEquals(UUID.nameUUIDFromBytes("OfflinePlayer:Alice".getBytes(StandardCharsets.UTF_8)).toString(), rows.getString(1));
		assertEquals("Alice", rows.getString(2));
		assertEquals(100, rows.getInt(3));
		assertTrue(rows.next());
		// Bob's existing balance of 40 is unchanged, so joining does not reset it.
		assertEquals(40, rows.getInt(3));
		assertFalse(rows.next());
	}

	@Test
	public void pointsShowsOwnBalance() throws Exception {
		row("Alice", 250);
		// The perm line grants only this one node, so the case also checks that the node suffices
		// without op.
		String out = server(false, "join Alice", "perm Alice ghostpoints.points.points", "Alice /points");
		assertTrue(out, out.contains("[Alice] §9[§5GhostPoints§9]§6 You have §4250§6 points"));
	}

	@Test
	public void missingPermissionIsRefusedForEverySubCommand() throws Exception {
		row("Alice", 100);
		row("Bob", 100);
		String out = server(false, "join Alice", "join Bob", "Bob /points", "Bob /points help", "Bob /points add Alice 5",
				"Bob /points remove Alice 5", "Bob /points get Alice", "Bob /points shop");
		// Exactly six refusals, one for each of the six lines, bare /points included.
		assertEquals(out, 6, count(out, "[Bob] " + NO_PERMISSION));
		assertTrue(menusOpened(out).isEmpty());
		// The refused add and remove leave Alice at the 100 inserted above.
		assertEquals(100, balance("Alice"));
	}

	@Test
	public void helpListsSubCommands() throws Exception {
		String out = server(false, "join Alice", "perm Alice ghostpoints.points.help", "Alice /points help");
		assertTrue(out, out.contains("[Alice] §4§l==GhostPoints== \n"));
		assertTrue(out, out.contains("§6/points add <player> <amount>: §7add points (admin)\n"));
	}

	@Test
	public void addRaisesOnlineTargetsBalance() throws Exception {
		row("Bob", 100);
		String out = server(false, "join Alice", "join Bob", "perm Alice ghostpoints.points.add", "Alice /points add Bob 600");
		// 100 plus 600 gives 700, both in the reply and in the stored row.
		assertTrue(out, out.contains(PREFIX + "§6Given player §4Bob §4600 §6points. §5Bob §6now has §4700 points"));
		assertEquals(700, balance("Bob"));
	}

	@Test
	public void removeLowersBalance() throws Exception {
		row("Bob", 100);
		String out = server(false, "join Alice", "join Bob", "perm Alice ghostpoints.points.remove", "Alice /points remove Bob 130");
		// 100 minus 130 gives -30: a removal that exceeds the balance is stored as a negative
		// balance.
		assertTrue(out, out.contains(PREFIX + "§6Removed §4130 §6points from player §4Bob§6. §4Bob §6now has §4-30 §6points"));
		assertEquals(-30, balance("Bob"));
	}

	@Test
	public void getShowsTargetsBalance() throws Exception {
		row("Bob", 70);
		String out = server(false, "join Alice", "join Bob", "perm Alice ghostpoints.points.get", "Alice /points get Bob");
		assertTrue(out, out.contains("[Alice] " + PREFIX + "§6Player §4Bob §6has §470 §6points"));
	}

	@Test
	public void offlineOrUnknownTargetIsRefused() throws Exception {
		row("Carol", 100);
		String out = server(false, "join Alice", "op Alice", "Alice /points add Carol 5", "Alice /points remove Carol 5",
				"Alice /points get Nobody");
		// Both spellings must appear: Carol has a row but never joined, and Nobody is unknown, so
		// both count as not online.
		assertTrue(out, out.contains(PREFIX + "§Cthis player either does not exist or is not online"));
		assertTrue(out, out.contains(PREFIX + "§CThis player either does not exist or is not online"));
		// Carol's row is untouched by the refused add and remove.
		assertEquals(100, balance("Carol"));
	}

	@Test
	public void wrongCountOfArgumentsOrNonNumericAmountGetsUsage() throws Exception {
		row("Bob", 100);
		String out = server(false, "join Alice", "join Bob", "op Alice", "Alice /points add Bob", "Alice /points remove Bob 1 2",
				"Alice /points get", "Alice /points add Bob x", "Alice /points remove Bob y");
		// Two add usages, from the missing amount and from x; two remove usages, from the extra
		// argument and from y.
		assertEquals(out, 2, count(out, PREFIX + "§CUsage: /points add <player> <amount>"));
		assertEquals(out, 2, count(out, PREFIX + "§CUsage: /points remove <player> <amount>"));
		// Because stderr is merged into the output, this also catches a parse error that is only
		// printed.
		assertFalse(out, out.contains("Exception"));
		assertTrue(out, out.contains(PREFIX + "§CUsage: /points get <player>"));
		assertEquals(100, balance("Bob"));
	}

	@Test
	public void shopOpensPointsMenuWithBalance() throws Exception {
		row("Alice", 321);
		String out = server(false, "join Alice", "perm Alice ghostpoints.points.shop", "Alice /points shop");
		// The shop is a 45-slot menu titled Points.
		assertTrue(out, out.contains("[Alice] opens menu §4Points (45 slots)"));
		// Slot 22 shows the player's balance read at the time the menu opens.
		assertTrue(out, out.contains("[Alice]   slot 22: SKULL_ITEM §6You have §4321 §6points!"));
	}

	@Test
	public void unknownSubCommandAndConsoleAreRefused() throws Exception {
		String out = server(false, "join Alice", "Alice /points foo", "/points");
		assertTrue(out, out.contains("[Alice] " + PREFIX + "§6foo §Cis not a known sub command. Use /points help for command help."));
		// The preceding newline shows the refusal starts its own line with the prefix, that is, it
		// went to the console rather than to a player.
		assertTrue(out, out.contains("\n" + PREFIX + "§CThis command can only be used by a player!"));
	}

	@Test
	public void menusOpenFromPointsAndBackReturns() throws Exception {
		// Shop opens Points; -999 and 45 fall outside the 45 slots; 10, 16 and 28 open Ranks,
		// Commands and Prefixes; each 0 returns to Points; 1, 22 and 34 on Points open nothing.
		String out = server(true, "join Alice", "op Alice", "Alice /points shop", "click Alice -999", "click Alice 45", "click Alice 10",
				"click Alice 0", "click Alice 16", "click Alice 0", "click Alice 28", "click Alice 0", "click Alice 1", "click Alice 22",
				"click Alice 34");
		assertEquals(Arrays.asList("Points", "Ranks", "Points", "Commands", "Points", "Prefixes", "Points"), menusOpened(out));
		assertTrue(out, out.contains("click Alice -999: not cancelled\nclick Alice 45: not cancelled\n"));
		assertFalse(out, out.contains("Exception"));
		assertTrue(out, out.contains("click Alice 1: cancelled\nclick Alice 22: cancelled\nclick Alice 34: cancelled"));
		assertTrue(out, out.contains("click Alice 28: cancelled"));
		// Three back clicks, one from each submenu, each cancelled.
		assertEquals(out, 3, count(out, "click Alice 0: cancelled"));
	}

	@Test
	public void ranksWithoutPermissionsExShowsBarrier() throws Exception {
		String out = server(false, "join Alice", "op Alice", "Alice /points shop", "click Alice 10", "click Alice 22");
		assertTrue(out, out.contains(PREFIX + "§CPermissionsEx plugin not found"));
		assertTrue(out, out.contains("[Alice]   slot 22: BARRIER §4§LPex is not installed!"));
		// Without PermissionsEx no rank item is shown, so the STONE type never appears in a
		// printed slot.
		assertFalse(out, out.contains("STONE"));
		assertTrue(out, out.contains("click Alice 22: cancelled"));
	}

	@Test
	public void eachRankTakesItsCostAndAddsItsGroup() throws Exception {
		row("Alice", 6600);
		List<String> lines = new ArrayList<>(Arrays.asList("join Alice", "op Alice"));
		// Each purchase closes the Ranks menu, so the shop and Ranks are reopened before every
		// rank click.
		for (int slot : new int[] {11, 21, 13, 23, 15}) {
			lines.addAll(Arrays.asList("Alice /points shop", "click Alice 10", "click Alice " + slot));
		}
		String out = server(true, lines.toArray(new String[0]));
		String[] ranks = {"§8§LStone", "§7§LIron", "§E§LGold", "§B§LDiamond", "§A§LEmerald"};
		// Balances after each purchase: 6600 minus 100, 500, 1000, 2000 and 3000 gives 6500, 6000,
		// 5000, 3000 and 0.
		int[] left = {6500, 6000, 5000, 3000, 0};
		for (int i = 0; i < ranks.length; i++) {
			// substring(4) drops the four-character colour prefix, so "§8§LStone" becomes the
			// group name Stone.
			assertTrue(out, out.contains("[PermissionsEx] Alice added to group " + ranks[i].substring(4) + "\n[Alice] " + PREFIX
					+ "§6You purchased " + ranks[i] + " §6Rank! You now have §4" + left[i] + " points\n[Alice] closes menu §4Ranks"));
		}
		assertEquals(0, balance("Alice"));
	}

	@Test
	public void tooFewPointsForRankLeavesBalance() throws Exception {
		row("Alice", 1999);
		// Slot 23 is Diamond at 2000, one more point than Alice has.
		String out = server(true, "join Alice", "op Alice", "Alice /points shop", "click Alice 10", "click Alice 23");
		assertTrue(out, out.contains("[Alice] " + PREFIX + "§CYou can't afford this! §B§LDiamond §Ccosts §62000 §Cpoints"));
		// No group change is printed when a purchase is refused.
		assertFalse(out, out.contains("[PermissionsEx]"));
		assertEquals(1999, balance("Alice"));
	}
}
