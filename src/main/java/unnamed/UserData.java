/*
 * Holds everything tracked for one online player: identity by UUID, the movement tracker, the
 * enabled checks, violation and alert state, debug settings and any pending punishment. The
 * constructor builds the tracker first, then reads the plugin configuration to decide which checks
 * exist, each with the punishment its configuration names. The configuration is read only here, so
 * changes affect only users created afterwards. The player object is looked up by UUID on each
 * getPlayer call and is not held.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import me.apex.Hades.Main;

import org.bukkit.Bukkit;
import org.bukkit.Location;
import org.bukkit.entity.Player;

public class UserData {
	
	/**
	 * Identity key: getPlayer resolves it on demand, and UserManager matches users by it.
	 */
	UUID playerUuid;
	/**
	 * Created in the constructor, which registers its listeners; it needs unregister when this
	 * user is dropped.
	 */
	MovementTracker tracker;
	/**
	 * Null until the first setLastLocation.
	 */
	Location lastLocation;
	
	/**
	 * This class only stores the count; any increase or reset happens in callers.
	 */
	int violations;
	String lastCheckName;
	/**
	 * False until setAlerts is called.
	 */
	boolean alerts;
	int delay;
	
	/**
	 * Public and untouched by this class; callers read and change it directly.
	 */
	public int skippedAlerts;
	
	/**
	 * debug and debugCheck are set together, only through setDebug.
	 */
	boolean debug;
	String debugCheck;
	/**
	 * Only a flag; setting it bans nobody. The ban command comes from PunishmentExecution.
	 */
	boolean banned;
	
	/**
	 * The pending punishment, if any, or null until setExecution. Replacing it does not stop a
	 * task an earlier execution already scheduled.
	 */
	PunishmentExecution execution;
	
	
    /**
     * Filled once in the constructor in a fixed order; getChecks hands out this same list.
     */
    protected List<Check> checks;
	
	/**
	 * Main.instance and its configuration need to be ready before a UserData is built, because the
	 * tracker registers listeners with the plugin and every check toggle is read from its
	 * configuration.
	 */
	public UserData(Player player) {
		this.playerUuid = player.getUniqueId();
		// The tracker exists before any check is built, so the checks constructed below can
		// already reach it through this user.
		tracker = new MovementTracker(this);
		checks = new ArrayList<Check>();
		delay = 0;
		
		// other
		checks.add(new LagMeterCheck(this, "LagMeter (A)", Check.CheckType.OTHER, PunishmentType.KICK));
		// A missing enabled key reads as false, so that check is simply not created.
		if(Main.instance.getConfig().getBoolean("pme.enabled")) {
			checks.add(new ModCheck(this, "PME (A)", Check.CheckType.OTHER, PunishmentType.KICK));
		}
		// combat
		if(Main.instance.getConfig().getBoolean("combat.aura.a.enabled")) {
			// valueOf needs an exact constant name: JUST_CANCEL, KICK or BAN. Other text throws
			// IllegalArgumentException, and a missing key passes null and throws
			// NullPointerException; either one aborts construction of this user.
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.aura.a.punishment"));
			// The display name given here is cut at its first space by PunishmentExecution to form
			// the kick or ban reason.
			checks.add(new AuraCheckA(this, "Aura (A)", Check.CheckType.COMBAT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("combat.aura.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.aura.b.punishment"));
			checks.add(new YawShiftCheck(this, "Aura (B)", Check.CheckType.COMBAT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("combat.aura.c.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.aura.c.punishment"));
			checks.add(new ClickRatioCheck(this, "Aura (C)", Check.CheckType.COMBAT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("combat.autoclicker.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.autoclicker.a.punishment"));
			checks.add(new SwingDeviationCheck(this, "AutoClicker (A)", Check.CheckType.COMBAT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("combat.criticals.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.criticals.a.punishment"));
			checks.add(new NoOpCheck(this, "Criticals (A)", Check.CheckType.COMBAT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("combat.reach.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.reach.a.punishment"));
			checks.add(new PredictionReachCheck(this, "Reach (A)", Check.CheckType.COMBAT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("combat.velocity.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("combat.velocity.a.punishment"));
			checks.add(new VelocityCheck(this, "Velocity (A)", Check.CheckType.COMBAT, punishment));
		}
		// movement
		if(Main.instance.getConfig().getBoolean("movement.fly.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.fly.a.punishment"));
			checks.add(new NearGroundCheck(this, "Fly (A)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.fly.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.fly.b.punishment"));
			checks.add(new GravityCheck(this, "Fly (B)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.fly.c.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.fly.c.punishment"));
			checks.add(new FallPredictionCheck(this, "Fly (C)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.jesus.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.jesus.a.punishment"));
			checks.add(new LiquidWalkCheck(this, "Jesus (A)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.motion.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.motion.a.punishment"));
			checks.add(new JumpHeightCheck(this, "Motion (A)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.motion.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.motion.b.punishment"));
			checks.add(new RepeatedYDistCheck(this, "Motion (B)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.motion.c.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.motion.c.punishment"));
			checks.add(new MotionCheck(this, "Motion (C)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.noslow.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.noslow.a.punishment"));
			checks.add(new BlockingCheck(this, "NoSlow (A)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.noslow.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.noslow.b.punishment"));
			checks.add(new SneakingCheck(this, "NoSlow (B)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.noslow.c.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.noslow.c.punishment"));
			checks.add(new WebCheck(this, "NoSlow (C)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.noslow.d.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.noslow.d.punishment"));
			checks.add(new SprintFoodCheck(this, "NoSlow (D)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.a.punishment"));
			checks.add(new SpeedDistanceCheck(this, "Speed (A)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.b.punishment"));
			checks.add(new SpeedLowCheck(this, "Speed (B)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.c.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.c.punishment"));
			checks.add(new FrictionCheck(this, "Speed (C)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.d.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.d.punishment"));
			checks.add(new SpeedGroundCheck(this, "Speed (D)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.e.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.e.punishment"));
			checks.add(new SpeedAirCheck(this, "Speed (E)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.f.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.f.punishment"));
			checks.add(new SpeedOnGroundCheck(this, "Speed (F)", Check.CheckType.MOVEMENT, punishment));
		}
		if(Main.instance.getConfig().getBoolean("movement.speed.g.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("movement.speed.g.punishment"));
			checks.add(new SpeedCheck(this, "Speed (G)", Check.CheckType.MOVEMENT, punishment));
		}
		// packet
		if(Main.instance.getConfig().getBoolean("packet.badpackets.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.a.punishment"));
			checks.add(new GroundSpoofCheck(this, "BadPackets (A)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.b.punishment"));
			checks.add(new AbilitiesCheck(this, "BadPackets (B)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.c.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.c.punishment"));
			checks.add(new BookCrashCheck(this, "BadPackets (C)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.d.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.d.punishment"));
			checks.add(new SwingCheck(this, "BadPackets (D)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.e.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.e.punishment"));
			checks.add(new PitchCheck(this, "BadPackets (E)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.f.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.f.punishment"));
			checks.add(new AttackDelayCheck(this, "BadPackets (F)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.g.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.g.punishment"));
			checks.add(new OnGroundCheck(this, "BadPackets (G)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.badpackets.h.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.badpackets.h.punishment"));
			checks.add(new FakeLagCheck(this, "BadPackets (H)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.timer.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.timer.a.punishment"));
			checks.add(new TimerCheck(this, "Timer (A)", Check.CheckType.PACKET, punishment));
		}
		if(Main.instance.getConfig().getBoolean("packet.timer.b.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("packet.timer.b.punishment"));
			checks.add(new PacketRateCheck(this, "Timer (B)", Check.CheckType.PACKET, punishment));
		}
		// world
		if(Main.instance.getConfig().getBoolean("world.scaffold.a.enabled")) {
			PunishmentType punishment = PunishmentType.valueOf(Main.instance.getConfig().getString("world.scaffold.a.punishment"));
			// The order of the blocks above fixes the order of getChecks; nothing here removes a
			// check later.
			checks.add(new ScaffoldCheck(this, "Scaffold (A)", Check.CheckType.WORLD, punishment));
		}
		
	}
	
	public Player getPlayer() {
		// Bukkit returns null for an offline UUID, so callers get null once the player has quit.
		return Bukkit.getPlayer(playerUuid);
	}
	
	public UUID getUniqueId() {
		return playerUuid;
	}
	
	public Location getLastLocation() {
		return lastLocation;
	}
	
	public void setLastLocation(Location last) {
		lastLocation = last;
	}
	
	public PunishmentExecution getExecution() {
		return execution;
	}
	
	public void setExecution(PunishmentExecution execution) {
		this.execution = execution;
	}
	
	public boolean isBanned() {
		return banned;
	}
	
	public void setBanned(boolean ban) {
		this.banned = ban;
	}
	
	public int getViolations() {
		return violations;
	}
	
	public void setViolations(int violations) {
		this.violations = violations;
	}
	
	public List<Check> getChecks() {
		// This is the live list, not a copy, so changes made by callers affect this user.
		return checks;
	}
	
	public MovementTracker getTracker() {
		return tracker;
	}
	
	public boolean isAlerts() {
		return alerts;
	}
	
	public void setAlerts(boolean alerts) {
		this.alerts = alerts;
	}
	
	public int getDelay() {
		return delay;
	}
	
	public void setDelay(int delay) {
		this.delay = delay;
	}
	
	public String getDebugCheck() {
		return debugCheck;
	}
	
	public boolean isDebug() {
		return debug;
	}
	
	public void setDebug(String debugCheck, boolean debug) {
		// The check name and the flag change in one call, so they always come from the same
		// setDebug.
		this.debugCheck = debugCheck;
		this.debug = debug;
	}
}
