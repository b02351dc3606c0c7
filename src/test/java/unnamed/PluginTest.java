/*
 * Covers the plug-in's life cycle and the path from flag to alert and punishment. Each test starts
 * a fresh server through start(), passing config overrides as key and value pairs. The config file
 * outlasts a restart, so a test can start twice and see that the file is not created again.
 * Alerts, kicks and the commands the server ran are all read back as text.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.stream.Collectors;

import me.apex.Hades.Main;

import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

/** Enabling, the config, joining, the reset task, flags and punishments, and the trackers. */
class PluginTest extends ServerTest {

	/**
	 * The text the PME (A) check sends each joining player. Tests compare it whole, so it must
	 * match exactly.
	 */
	static final String GREETING = "§1 §6 §2 §3 §9 §9 §1 §3 §9";

	@Test
	void enableWritesTheConfigOnceAndRegistersCommandAndTask() throws Exception {
		start();
		assertTrue(configFile().exists());
		assertTrue(heard("console", "The config file doesnt exist! Creating one now..."));
		assertTrue(heard("console", "Successfully created config file!"));
		// The reset task first runs a tick after enabling and tells Staff, so wait 1 is enough to
		// hear it.
		run("join Staff *; Staff: /hades; wait 1");
		assertTrue(heard("Staff", "/hades info <player> - shows player information"));
		assertTrue(heard("Staff", "All violations reset!"));
		// The config file written above survives the restart, so the creation message must not
		// appear again.
		start();
		assertFalse(heard("console", "doesnt exist"));
	}

	@Test
	void anOutdatedConfigIsResetOnlyWithAutoUpdate() throws Exception {
		// Version 0.9 is out of date, and auto-update, on unless set false, resets the whole file,
		// which brings max-violations back to 20.
		start("config-version", "0.9", "max-violations", 7);
		assertTrue(heard("console", "Your config was out of date, so it was automatically reset."));
		assertEquals(20, Main.instance.getConfig().getInt("max-violations"));
		start("config-version", "0.9", "max-violations", 7, "auto-update-config", false);
		assertFalse(heard("console", "out of date"));
		assertEquals(7, Main.instance.getConfig().getInt("max-violations"));
		assertTrue(new String(Files.readAllBytes(configFile().toPath())).contains("0.9"));
	}

	@Test
	void joinBuildsTheEnabledChecksWithTheirPunishmentsAndQuitDropsThem() throws Exception {
		start("movement.speed.a.enabled", false, "movement.speed.b.punishment", "BAN");
		run("join Staff *; join Steve");
		Player steve = player("Steve");
		List<String> names = user("Steve").getChecks().stream().map(Check::getName).collect(Collectors.toList());
		assertEquals(37, names.size());
		assertFalse(names.contains("Speed (A)"));
		for (Check check : user("Steve").getChecks()) {
			// Every check keeps the default KICK except Speed (B), whose punishment is set to BAN.
			assertEquals(check.getName().equals("Speed (B)") ? PunishmentType.BAN : PunishmentType.KICK, check.punishment);
		}
		run("quit Steve");
		assertNull(UserManager.instance.getUser(steve));
		// Steve's checks stopped listening, so only Staff's PME (A) greets the next joiner.
		run("join Steve; quit Steve; join Alex");
		assertEquals(1, server.getOutput().stream().filter(line -> line.equals("[Alex] " + GREETING)).count());
	}

	/** Players online before the plug-in is enabled, as after a reload, have no UserData. */
	@Test
	void aPlayerWithoutUserDataStopsNoAlertAndNoInfo() throws Exception {
		// The server is built by hand rather than by start(), so Ghost joins before loadPlugin
		// enables the plug-in.
		server = new Server(null, plugins.toFile());
		run("join Ghost");
		server.loadPlugin(new File("target/classes"));
		run(WORLD + SPRINT + "packet Steve POSITION 0.5 64 0.5 true; hades info Ghost");
		// Staff and Steve joined after enabling, so their checks still alert, and info on Ghost
		// must end without an unhandled exception.
		assertTrue(heard("Staff", "Steve has failed NoSlow (D)"));
		assertFalse(heard("console", "Unhandled exception"));
	}

	@Test
	void violationsResetEveryDelayAndAlertHoldersAreTold() throws Exception {
		start("vlresetdelay", 1);
		// The flag comes after wait 1, so the first reset does not clear it. A delay of 1 gives a
		// period of 1200 ticks, so the count is still 1 at tick 1200 and is 0 at tick 1201.
		run(WORLD + SPRINT + "wait 1; packet Steve POSITION 0.5 64 0.5 true; wait 1199");
		assertEquals(1, user("Steve").getViolations());
		run("wait 1");
		assertEquals(0, user("Steve").getViolations());
		assertEquals(2, count("Staff", "All violations reset!"));
	}

	@Test
	void flagsAlertWithDetailAndKickTenSecondsAfterTheThreshold() throws Exception {
		start("max-violations", 3);
		// Four flags pass the threshold of 3. The kick comes 200 ticks (ten seconds) after that,
		// so 199 ticks show no kick and one more tick shows it.
		run(WORLD + SPRINT + "4*packet Steve POSITION 0.5 64 0.5 true; wait 199");
		assertTrue(heard("Staff", "Steve has failed NoSlow (D) (x1) {hover: Sprinting = true, Food-Level = 5}"));
		assertTrue(heard("Staff", "Steve has failed NoSlow (D) (x4)"));
		assertFalse(heard("Steve", "kicked"));
		run("wait 1");
		assertTrue(heard("Steve", "kicked: Hades ➤ You have been kicked for NoSlow."));
	}

	@Test
	void aBanRunsOnceAtTheThresholdAndJustCancelDoesNothing() throws Exception {
		start("max-violations", 2, "movement.noslow.d.punishment", "BAN");
		run(WORLD + SPRINT + "4*packet Steve POSITION 0.5 64 0.5 true; wait 200");
		// Four flags past a threshold of 2 still announce a single ban and run the ban command
		// once.
		assertEquals(1, count("Staff", "Auto-Banning player Steve in 10 seconds for NoSlow."));
		assertTrue(heard("Steve", "kicked: Hades ➤ You have been banned for NoSlow."));
		assertEquals(1, count("server", "ran: ban Steve Hacking (NoSlow)"));
		start("max-violations", 2, "movement.noslow.d.punishment", "JUST_CANCEL");
		run(WORLD + SPRINT + "4*packet Steve POSITION 0.5 64 0.5 true; wait 200");
		assertFalse(heard("Steve", "kicked"));
	}

	@Test
	void keepAlivesGiveThePingAndLaggingThatInfoShows() throws Exception {
		start();
		run("join Steve; hades info Steve");
		assertTrue(heard("console", "Lagging: true"));
		// The reply comes at least 300 ms after the server's keep-alive, so the ping must be 300
		// or more. Index 1 picks the second "Ping: " line, the one after this exchange, and 6 is
		// the length of "Ping: ".
		run("send Steve KEEP_ALIVE; sleep 300; packet Steve KEEP_ALIVE; hades info Steve");
		assertTrue(heard("console", "Lagging: false"));
		List<String> pings = said("console").stream().filter(line -> line.contains("Ping: ")).collect(Collectors.toList());
		int ping = Integer.parseInt(pings.get(1).substring(pings.get(1).indexOf("Ping: ") + 6));
		assertTrue(ping >= 300 && ping < 5000, "ping " + ping);
	}

	@Test
	void pmeGreetsJoinersAndKicksAChannelSenderUnlessDisabled() throws Exception {
		start();
		// A message on this channel gets Steve kicked while PME is enabled; with pme.enabled set
		// false, the same message passes.
		run("join Staff *; join Steve; message Steve 9029851247 hello");
		assertTrue(server.getOutput().contains("[Steve] " + GREETING));
		assertTrue(heard("Steve", "kicked: Your client is not allowed on this server!"));
		start("pme.enabled", false);
		run("join Staff *; join Steve; message Steve 9029851247 hello");
		assertFalse(heard("Steve", "kicked"));
	}
}
