/*
 * Drives the /hades command as typed by players, as "Name: /command", and by the console, as a
 * line with no name. It checks which subcommands each permission allows, the replies of each
 * subcommand, and where clicks in the gui menus lead. Refusals are counted, so each refused
 * command is accounted for.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** The /hades command and its menus, typed by players and the console. */
class CommandTest extends ServerTest {

	@Test
	void helpNeedsTheBasePermission() throws Exception {
		start();
		run("join Staff *; join Steve; Staff: /hades; Steve: /hades; Steve: /hades info Staff");
		assertTrue(heard("Staff", "/hades cancelban <player> - cancels an autoban"));
		// Steve holds no permission, so he is refused twice: once for /hades and once for /hades
		// info.
		assertEquals(2, count("Steve", "You do not have permission!"));
	}

	@Test
	void eachWordNeedsOnlyItsOwnPermission() throws Exception {
		start();
		run("join Mod hades.command hades.command.gui; Mod: /hades gui; Mod: /hades alerts; Mod: /hades info Mod");
		assertTrue(heard("Mod", "opened \"➤ Homepage\""));
		assertFalse(heard("Mod", "/hades [info"), "the usage line follows the menu");
		// Mod holds only the base and gui permissions, so alerts and info are the two refusals.
		assertEquals(2, count("Mod", "You do not have permission!"));
	}

	@Test
	void alertsToggleAndTheConsoleIsTurnedAway() throws Exception {
		start();
		run("join Staff *; Staff: /hades alerts; Staff: /hades alerts; hades alerts");
		assertTrue(heard("Staff", "Toggled anticheat alerts ON."));
		assertTrue(heard("Staff", "Toggled anticheat alerts OFF."));
		// The third line has no name, so it runs as the console, which alerts turns away.
		assertTrue(heard("console", "You must be a player to do that!"));
	}

	@Test
	void infoShowsThePlayerAndReportsAnOfflineName() throws Exception {
		start();
		run("join Steve; hades info Steve; hades info Nobody");
		assertTrue(heard("console", "Name: Steve"));
		assertTrue(heard("console", "UUID: " + player("Steve").getUniqueId()));
		// Before any keep-alive exchange the ping reads 0 and the player counts as lagging;
		// PluginTest shows both changing after one exchange.
		assertTrue(heard("console", "Ping: 0"));
		assertTrue(heard("console", "Lagging: true"));
		assertTrue(heard("console", "VL: 0"));
		assertTrue(heard("console", "That player is not online!"));
	}

	@Test
	void debugStartsSendsItsLinesAndStops() throws Exception {
		start();
		run(WORLD + "Staff: /hades debug speed a; walk Steve 2 0.25 0 0 true; Staff: /hades debug speed a; "
				+ "walk Steve 2 0.25 0 0 true; Staff: /hades debug nothing; Staff: /hades debug motion");
		assertTrue(heard("Staff", "Started debugging: Speed (A)"));
		// The second "debug speed a" turns debugging off, so only the first walk sends a debug
		// line.
		assertEquals(1, count("Staff", "Debug ➤ Dist = 0.25 {hover: Speed (A)}"));
		assertTrue(heard("Staff", "Stopped debugging: Speed (A)"));
		assertTrue(heard("Staff", "Please enter a valid check!"));
		// A category given with no letter starts its (A) check.
		assertTrue(heard("Staff", "Started debugging: Motion (A)"));
	}

	@Test
	void delayShowsEveryNPlusOnethAlertAndRejectsNonIntegers() throws Exception {
		start();
		run(WORLD + "Staff: /hades delay 2; Staff: /hades delay x; " + SPRINT + "6*packet Steve POSITION 0.5 64 0.5 true");
		assertTrue(heard("Staff", "Set flag delay to 2."));
		assertTrue(heard("Staff", "Please enter a valid integer!"));
		// With a delay of 2 only every third alert reaches staff: six flags give two messages, at
		// counts 3 and 6. The rejected "delay x" leaves the delay at 2.
		assertEquals(2, count("Staff", "has failed NoSlow (D)"));
		assertTrue(heard("Staff", "(x3)"));
		assertTrue(heard("Staff", "(x6)"));
	}

	@Test
	void cancelbanStopsAPendingBanAndReportsOtherwise() throws Exception {
		start("max-violations", 2, "movement.noslow.d.punishment", "BAN");
		run(WORLD + "hades cancelban Steve; hades cancelban Nobody; " + SPRINT
				+ "2*packet Steve POSITION 0.5 64 0.5 true; hades cancelban Steve; wait 200");
		assertTrue(heard("console", "That player is not getting banned!"));
		assertTrue(heard("console", "Player not found!"));
		assertTrue(heard("Staff", "User CONSOLE has cancelled player Steve's ban."));
		assertFalse(heard("Steve", "kicked"));
		assertFalse(heard("server", "ran: ban"));
	}

	@Test
	void guiMenusOpenFromTheHomepageAndKeepTheirItems() throws Exception {
		start();
		// Homepage slot 10 opens the categories, 12 the violations list, 14 toggles alerts and 16
		// resets violations. Clicking slot 0 in the combat list must leave its item in place,
		// because every click in these menus is cancelled.
		run("join Steve *; Steve: /hades gui; click Steve 10; click Steve 10; click Steve 0");
		assertTrue(heard("Steve", "opened \"➤ Checks\""));
		assertTrue(heard("Steve", "opened \"➤ Combat Checks\": 0=REDSTONE \"Aura (A)\" 1=REDSTONE \"Aura (B)\""));
		assertNotNull(player("Steve").getOpenInventory().getItem(0));
		// Violations are set to 3 so the reset from slot 16 can be seen to bring them to 0.
		user("Steve").setViolations(3);
		run("Steve: /hades gui; click Steve 12; Steve: /hades gui; click Steve 14; click Steve 16");
		assertTrue(heard("Steve", "opened \"➤ Violations\": 0=SKULL_ITEM \"Steve\""));
		assertTrue(heard("Steve", "Toggled anticheat alerts ON."));
		assertTrue(heard("Steve", "All violations reset!"));
		assertEquals(0, user("Steve").getViolations());
	}
}
