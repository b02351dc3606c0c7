/*
 * Runs the anticheat end to end by feeding scripted player actions to a test server and reading
 * back what each player was told. Scripts are steps separated by semicolons; a leading count
 * repeats one group of comma-joined steps, as JUMP shows. The constants here are fragments that
 * the scripts share. Every run is preceded by start(), because heard() answers only about what was
 * said since the latest start.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.stream.Collectors;
import java.util.stream.Stream;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.Arguments;
import org.junit.jupiter.params.provider.MethodSource;

/**
 * Each check, built by UserData for a player standing on a stone floor: the pattern its class
 * describes, sent as the player's packets, alerts staff with the check's name; the same player
 * moving normally raises no alert of it.
 */
class ChecksTest extends ServerTest {

	/**
	 * Puts Steve six blocks above the floor he stands on at y 64, so later packets at y 70 report
	 * him in the air with nothing under him.
	 */
	static final String HOVER = "set Steve location 0.5 70 0.5; ";
	/**
	 * One attack on the zombie, so every script that uses it spawns a ZOMBIE earlier in the same
	 * script.
	 */
	static final String HIT = "packet Steve USE_ENTITY @ZOMBIE ATTACK";
	/**
	 * A keep-alive reply and a two-second pause open both Timer scripts, so cheat and normal
	 * differ only in how the packets after it are paced.
	 */
	static final String TIMER = "packet Steve KEEP_ALIVE; sleep 2000; ";
	/** A jump from the floor and back, a position packet a tick, as one "N*" line. */
	static final String JUMP = Stream.of("64.42", "64.75", "65.0", "65.17", "65.25", "65.25", "65.17", "65.02", "64.79", "64.48",
			"64.11").map(y -> "packet Steve POSITION 0.5 " + y + " 0.5 false,").collect(Collectors.joining())
			+ "packet Steve POSITION 0.5 64 0.5 true";

	/**
	 * Each case is the check's name, a script that must raise its alert and a script that must
	 * not. The name is matched word for word inside the alert text.
	 */
	static Stream<Arguments> checks() {
		// Most pairs differ in one number. Aura (B) turns by 10, 10.05, 10.1 and 10.15 degrees
		// between hits, against a steady 10. Fly (C)'s normal fall drops 0.0784, 0.155232,
		// 0.23052736 and so on, each drop being the last plus 0.08, times 0.98, while the cheat
		// holds y 70. Motion (A) rises a whole block, 64 to 65, against 64.42. BadPackets (E)
		// looks at pitch 95, past the 90 a client can reach.
		return Stream.of(
				Arguments.of("Aura (A)", "spawn ZOMBIE 2.5 64 0.5; 30*packet Steve FLYING true," + HIT,
						"spawn ZOMBIE 2.5 64 0.5; 14*packet Steve FLYING true,sleep 30," + HIT),
				Arguments.of("Aura (B)", "spawn ZOMBIE 2.5 64 0.5; packet Steve LOOK 0 0 true; " + HIT
						+ "; packet Steve LOOK 10 0 true; " + HIT + "; packet Steve LOOK 20.05 0 true; " + HIT
						+ "; packet Steve LOOK 30.15 0 true; " + HIT + "; packet Steve LOOK 40.3 0 true; " + HIT,
						"spawn ZOMBIE 2.5 64 0.5; packet Steve LOOK 0 0 true; " + HIT + "; packet Steve LOOK 10 0 true; "
						+ HIT + "; packet Steve LOOK 20 0 true; " + HIT + "; packet Steve LOOK 30 0 true; " + HIT
						+ "; packet Steve LOOK 40 0 true; " + HIT),
				Arguments.of("Aura (C)", "spawn ZOMBIE 2.5 64 0.5; 6*packet Steve LOOK 0 0 true," + HIT,
						"spawn ZOMBIE 2.5 64 0.5; 3*packet Steve LOOK 0 0 true," + HIT
						+ ",packet Steve FLYING true,packet Steve LOOK 0 0 true," + HIT),
				Arguments.of("AutoClicker (A)", "80*packet Steve FLYING true,packet Steve FLYING true,packet Steve ARM_ANIMATION",
						"40*packet Steve FLYING true,packet Steve ARM_ANIMATION,4*packet Steve FLYING true,packet Steve ARM_ANIMATION"),
				Arguments.of("Reach (A)", "spawn ZOMBIE 4.7 64 0; 3*" + HIT, "spawn ZOMBIE 2.5 64 0; 3*" + HIT),
				Arguments.of("Velocity (A)", "send Steve ENTITY_VELOCITY @Steve 0 3200 0; packet Steve POSITION 0.5 64 0.5 true; "
						+ "send Steve ENTITY_VELOCITY @Steve 0 3200 0; 5*packet Steve POSITION 0.5 64 0.5 true",
						"send Steve ENTITY_VELOCITY @Steve 0 3200 0; packet Steve POSITION 0.5 64 0.5 true; "
						+ "2*packet Steve POSITION 0.5 64.42 0.5 false; send Steve ENTITY_VELOCITY @Steve 0 3200 0; "
						+ "packet Steve POSITION 0.5 64.42 0.5 false; 4*packet Steve POSITION 0.5 64.84 0.5 false"),
				Arguments.of("Fly (A)", HOVER + "set Steve velocity 0 -0.1 0; walk Steve 3 0 1 0 false",
						"set Steve velocity 0 -0.1 0; walk Steve 3 0 0 0 true"),
				Arguments.of("Fly (B)", HOVER + "12*packet Steve POSITION 0.5 70 0.5 false,packet Steve LOOK 0 0 false",
						"12*packet Steve POSITION 0.5 64 0.5 true"),
				Arguments.of("Fly (C)", HOVER + "6*packet Steve POSITION 0.5 70 0.5 false", HOVER
						+ "packet Steve POSITION 0.5 70 0.5 false; packet Steve POSITION 0.5 69.9216 0.5 false; "
						+ "packet Steve POSITION 0.5 69.766368 0.5 false; packet Steve POSITION 0.5 69.53584064 0.5 false; "
						+ "packet Steve POSITION 0.5 69.2315238272 0.5 false; packet Steve POSITION 0.5 68.854893350656 0.5 false"),
				Arguments.of("Jesus (A)", "fill -8 63 -8 8 63 8 STATIONARY_WATER; 5*packet Steve POSITION 0.5 64 0.5 true",
						"fill -8 63 -8 8 63 8 STATIONARY_WATER; set Steve location 0.5 63.5 0.5; 5*packet Steve POSITION 0.5 63.5 0.5 false"),
				Arguments.of("Motion (A)", "set Steve velocity 0 -0.0784 0; packet Steve POSITION 0.5 64 0.5 true; packet Steve POSITION 0.5 65 0.5 false",
						"set Steve velocity 0 -0.0784 0; packet Steve POSITION 0.5 64 0.5 true; packet Steve POSITION 0.5 64.42 0.5 false"),
				Arguments.of("Motion (B)", HOVER + "walk Steve 6 0 0.25 0 false", "walk Steve 6 0.2 0 0 true"),
				Arguments.of("Motion (C)", "6*packet Steve POSITION 0.5 64.2 0.5 true,packet Steve POSITION 0.5 64 0.5 true",
						"walk Steve 6 0.2 0 0 true; 3*" + JUMP),
				Arguments.of("NoSlow (A)", "set Steve blocking true; walk Steve 12 0.2 0 0 true", "walk Steve 12 0.2 0 0 true"),
				Arguments.of("NoSlow (B)", "set Steve sneaking true; walk Steve 10 0.2 0 0 true", "walk Steve 10 0.2 0 0 true"),
				Arguments.of("NoSlow (C)", "fill -8 64 -8 8 64 8 WEB; walk Steve 5 0.2 0 0 true",
						"fill -8 64 -8 8 64 8 WEB; walk Steve 5 0.05 0 0 true"),
				Arguments.of("NoSlow (D)", "set Steve sprinting true; set Steve foodLevel 5; walk Steve 2 0.2 0 0 true",
						"set Steve sprinting true; walk Steve 2 0.2 0 0 true"),
				Arguments.of("Speed (A)", "walk Steve 6 0.6 0 0 true", "walk Steve 6 0.2 0 0 true"),
				Arguments.of("Speed (B)", "walk Steve 5 1 0 0 true", "walk Steve 5 0.2 0 0 true"),
				Arguments.of("Speed (C)", "fill -8 55 -8 8 70 8 STATIONARY_WATER; set Steve location 0.5 65 0.5; walk Steve 12 0.3 0 0 false",
						"fill -8 55 -8 8 70 8 STATIONARY_WATER; set Steve location 0.5 65 0.5; walk Steve 12 0.1 0 0 false"),
				Arguments.of("Speed (D)", "walk Steve 10 0.4 0 0 true", "walk Steve 10 0.2 0 0 true"),
				Arguments.of("Speed (E)", HOVER + "walk Steve 6 1 0 0 false", "walk Steve 6 0.2 0 0 true"),
				Arguments.of("Speed (F)", "walk Steve 5 0.4 0 0 true", "walk Steve 5 0.2 0 0 true"),
				Arguments.of("Speed (G)", HOVER + "walk Steve 10 0.5 0 0 false", "walk Steve 10 0.2 0 0 true"),
				Arguments.of("BadPackets (A)", HOVER + "packet Steve KEEP_ALIVE; sleep 600; 5*packet Steve POSITION 0.5 70 0.5 true",
						"packet Steve KEEP_ALIVE; sleep 600; 5*packet Steve POSITION 0.5 64 0.5 true"),
				Arguments.of("BadPackets (B)", "packet Steve ABILITIES; packet Steve FLYING true",
						"set Steve allowFlight true; packet Steve ABILITIES; packet Steve FLYING true"),
				Arguments.of("BadPackets (C)", "packet Steve CUSTOM_PAYLOAD MC|BSign",
						"set Steve itemInHand BOOK_AND_QUILL; packet Steve CUSTOM_PAYLOAD MC|BSign"),
				Arguments.of("BadPackets (D)", "spawn ZOMBIE 2.5 64 0.5; 3*packet Steve FLYING true," + HIT,
						"spawn ZOMBIE 2.5 64 0.5; 3*packet Steve FLYING true,packet Steve ARM_ANIMATION," + HIT),
				Arguments.of("BadPackets (E)", "packet Steve LOOK 0 95 true; packet Steve FLYING true",
						"packet Steve LOOK 0 30 true; packet Steve FLYING true"),
				Arguments.of("BadPackets (F)", "spawn ZOMBIE 2.5 64 0.5; packet Steve FLYING true; 2*" + HIT,
						"spawn ZOMBIE 2.5 64 0.5; 2*packet Steve FLYING true," + HIT),
				Arguments.of("BadPackets (G)", "15*packet Steve POSITION 0.5 64 0.5 false", "15*packet Steve POSITION 0.5 64 0.5 true"),
				Arguments.of("BadPackets (H)", "packet Steve KEEP_ALIVE; sleep 1500; send Steve KEEP_ALIVE; sleep 3000; 13*packet Steve FLYING true",
						"packet Steve KEEP_ALIVE; 13*packet Steve FLYING true"),
				Arguments.of("Timer (A)", TIMER + "10*packet Steve FLYING true", TIMER + "10*packet Steve KEEP_ALIVE,packet Steve FLYING true,sleep 100"),
				Arguments.of("Timer (B)", TIMER + "14*packet Steve KEEP_ALIVE,packet Steve FLYING true,sleep 100", TIMER + "14*packet Steve FLYING true"),
				Arguments.of("Scaffold (A)", "packet Steve POSITION 0.5 64 0.5 true; 3*packet Steve BLOCK_PLACE 0 63 0 1",
						"packet Steve POSITION 0.5 64 0.5 true; 3*packet Steve BLOCK_PLACE 2 63 0 1"));
	}

	/**
	 * The {0} pattern shows each case under its check's name, so a failing case names its check.
	 */
	@ParameterizedTest(name = "{0}")
	@MethodSource("checks")
	void flagsItsPattern(String check, String cheat, String normal) throws Exception {
		start();
		run(WORLD + cheat);
		assertTrue(heard("Staff", "Steve has failed " + check), check + " raised no alert");
		// Restarting clears what heard() reports, so the assertFalse below judges the normal run
		// alone and not the alert just asserted.
		start();
		run(WORLD + normal);
		assertFalse(heard("Staff", "Steve has failed " + check), check + " flagged normal play");
	}

	/**
	 * Exemptions are kept per player: Alex clicking a block, or being sent a teleport, must not
	 * hide Steve's alerts. Both scripts reuse cheat scripts from checks() with Alex's step added.
	 */
	@Test
	void anotherPlayersClickOrTeleportDoesNotExempt() throws Exception {
		start();
		run(WORLD + "join Alex; interact Alex LEFT_CLICK_BLOCK; 80*packet Steve FLYING true,packet Steve FLYING true,packet Steve ARM_ANIMATION");
		assertTrue(heard("Staff", "Steve has failed AutoClicker (A)"));
		start();
		// The teleport is part of the repeated group, so one reaches Alex between each pair of
		// Steve's ten flying packets.
		run(WORLD + "join Alex; " + TIMER + "10*packet Steve FLYING true,send Alex POSITION 0.5 64 0.5");
		assertTrue(heard("Staff", "Steve has failed Timer (A)"));
	}

	/** What the movement tracker records, and the blocks PlayerUtil reads, exempt a player. */
	@Test
	void trackedTimesAndBlocksExempt() throws Exception {
		// Each row holds the setup, the movement, then one or more check names that must stay
		// silent; the setup doubles as the failure message. In the fence row the feet at 65.5 are
		// over fences at 64, so isOnGround's look 1.0 down lands at 64.5, inside a fence, and
		// counts as ground. In the lily row the feet at 64.015625 are in the lily's own block,
		// which isOnGround accepts at the feet's height.
		String[][] cases = {
				{ "damage Steve; ", "walk Steve 6 0.6 0 0 true", "Speed (A)" },
				{ "send Steve POSITION 0.5 64 0.5; ", "walk Steve 6 0.6 0 0 true", "Speed (A)" },
				{ "set Steve velocity 0 -0.0784 0; packet Steve POSITION 0.5 64 0.5 true; send Steve POSITION 0.5 80 0.5; "
						+ "packet Steve POSITION 0.5 80 0.5 true; sleep 1100; ", "packet Steve POSITION 0.5 80 0.5 true", "Motion (A)" },
				{ "fill -8 63 -8 8 63 8 ICE; ", "walk Steve 6 0.6 0 0 true", "Speed (A)" },
				{ "fill -8 63 -8 8 63 8 SLIME_BLOCK; packet Steve POSITION 0.5 64.1 0.5 true; " + HOVER,
						"6*packet Steve POSITION 0.5 70 0.5 false", "Fly (C)" },
				{ "fill -8 64 -8 8 64 8 LADDER; ", "walk Steve 10 0.4 0 0 true", "Speed (D)" },
				{ "fill -8 64 0 8 64 0 FENCE; set Steve location 0.5 65.5 0.5; ", "walk Steve 20 0.2 0 0 true", "Fly (B)", "Fly (C)" },
				{ "fill -8 63 -8 8 63 8 STATIONARY_WATER; fill -8 64 0 8 64 0 WATER_LILY; set Steve location 0.5 64.015625 0.5; ",
						"walk Steve 20 0.2 0 0 true", "Fly (C)" } };
		// A fresh start per row keeps alerts from earlier rows out of each row's assertion.
		for (String[] exempt : cases) {
			start();
			run(WORLD + exempt[0] + exempt[1]);
			// Everything from index 2 on is a check name, so a row may name several, as the fence
			// row does.
			for (int i = 2; i < exempt.length; i++) {
				assertFalse(heard("Staff", "Steve has failed " + exempt[i]), exempt[0]);
			}
		}
	}

	@Test
	void criticalsIsListedAndDebuggable() throws Exception {
		start();
		// Homepage slot 10 opens the categories, and slot 10 there opens the combat checks, the
		// same clicks CommandTest uses. The debug command gives no letter, yet it must start
		// Criticals (A).
		run("join Staff *; Staff: /hades debug criticals; Staff: /hades gui; click Staff 10; click Staff 10");
		assertTrue(heard("Staff", "Started debugging: Criticals (A)"));
		assertTrue(heard("Staff", "\"Criticals (A)\""));
	}
}
