/*
 * Handles the hades command by dispatching first on the argument count and then on the first word,
 * compared case-insensitively. Every path first needs hades.command, then a per-subcommand
 * permission, and where it acts on the sender's own data it also needs a Player. The state it
 * reads and changes lives in UserData objects fetched from UserManager.instance: the alerts flag,
 * debug check, delay, banned flag and pending execution. Usage lines and the help block all pass
 * through the one Messages instance. Handled paths return true, and only the cases noted at the
 * end return false.
 */
package unnamed;

import java.util.Iterator;

import org.bukkit.Bukkit;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class HadesCommand implements CommandExecutor {
    /**
     * One Messages instance per executor supplies colorize and the shared no-permission text used
     * by every denial below.
     */
    Messages messages = new Messages();

    /**
     * Returning true marks the command as handled, even when only an error or a usage line was
     * sent.
     */
    @Override
    public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
        // This base permission gates everything, so a sender without it never reaches the
        // sub-permission checks or the help block.
        if (!sender.hasPermission("hades.command")) {
            sender.sendMessage(messages.colorize(messages.noPermissionMessage));
            return true;
        }
        // With no arguments the help block is printed; the same block also appears for an unknown
        // single word, a three-word command other than debug, and four or more words.
        if (args.length == 0) {
            sender.sendMessage(
                    messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades info <player> &8- shows player information"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades alerts  &8-  toggle anticheat alerts"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades debug <check> &8- debug a check"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades delay <delay> &8- delays alerts by amount"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades cancelban <player> &8- cancels an autoban"));
            sender.sendMessage(
                    messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
            return true;
        } else if (args.length == 1) {

            // gui checks for a Player before its permission, so a console sender gets the
            // player-only message whatever permissions it has. alerts and delay check the
            // permission first.
            if (args[0].equalsIgnoreCase("gui")) {
                if (!(sender instanceof Player)) {
                    sender.sendMessage(messages.colorize("&cYou must be a player to do that!"));
                    return true;
                }

                if (!sender.hasPermission("hades.command.gui")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                Player player = ((Player) sender);

                SettingsMenu menu = new SettingsMenu(MenuListener.HOMEPAGE, 27);
                menu.open(player);
                return true;

            } else if (args[0].equalsIgnoreCase("alerts")) {
                // alerts needs both its permission and a Player, because the flag it toggles sits
                // on the sender's own UserData.
                if (!sender.hasPermission("hades.command.alerts")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }
                if (!(sender instanceof Player)) {
                    sender.sendMessage(messages.colorize("&cYou must be a player to do that!"));
                    return true;
                }
                Player player = ((Player) sender);
                // If no UserData exists for the sender, nothing is toggled and control falls
                // through to the final return false.
                UserData user = UserManager.instance.getUser(player);
                if (user != null) {
                    // Flips the per-user alert flag: off becomes on and on becomes off, each with
                    // its own confirmation line.
                    if (!user.isAlerts()) {
                        user.setAlerts(true);
                        player.sendMessage(messages.colorize("&c&lHades &8➤ &7Toggled anticheat alerts &aON&7."));
                        return true;
                    } else {
                        user.setAlerts(false);
                        player.sendMessage(messages.colorize("&c&lHades &8➤ &7Toggled anticheat alerts &cOFF&7."));
                        return true;

                    }
                }
            }

            else if (args[0].equalsIgnoreCase("info")) {
                if (!sender.hasPermission("hades.command.info")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                // With a single word, info, debug and cancelban only print their usage line after
                // the permission check.
                sender.sendMessage(messages.colorize("&c&lHades &8➤ &8Usage: &7/hades info <player>"));
                return true;

            } else if (args[0].equalsIgnoreCase("debug")) {
                if (!sender.hasPermission("hades.command.debug")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                sender.sendMessage(messages.colorize("&c&lHades &8➤ &8Usage: &7/hades debug <check>"));
                return true;
            } else if (args[0].equalsIgnoreCase("delay")) {
                if (!sender.hasPermission("hades.command.delay")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                if (!(sender instanceof Player)) {
                    sender.sendMessage(messages.colorize("&cYou must be a player to do that!"));
                    return true;
                }
                // delay requires a Player even to print its usage, matching the two-word form,
                // which writes to the sender's own UserData.
                sender.sendMessage(messages.colorize("&c&lHades &8➤ &8Usage: &7/hades delay <delay>"));
                return true;
            } else if (args[0].equalsIgnoreCase("cancelban")) {
                if (!sender.hasPermission("hades.command.cancelban")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                sender.sendMessage(messages.colorize("&c&lHades &8➤ &8Usage: &7/hades cancelban <player>"));
                return true;

            } else {
                // Any other single word prints the full help block rather than returning false.
                sender.sendMessage(
                        messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades info <player> &8- shows player information"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades alerts  &8-  toggle anticheat alerts"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades debug <check> &8- debug a check"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades delay <delay> &8- delays alerts by amount"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades cancelban <player> &8- cancels an autoban"));
                sender.sendMessage(
                        messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
                return true;

            }
        } else if (args.length == 2) {
            // With two words, the second is a player name for info and cancelban, a check name for
            // debug, and a number for delay.
            if (args[0].equalsIgnoreCase("info")) {

                if (!sender.hasPermission("hades.command.info")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                // Bukkit.getPlayer looks only among online players, so an offline or unknown name
                // gives null and the not-online message.
                Player player = Bukkit.getPlayer(args[1]);
                if (player == null) {
                    sender.sendMessage(messages.colorize("&cThat player is not online!"));
                    return true;
                }

                UserData user = UserManager.instance.getUser(player);

                // Without UserData, nothing is shown, as with cancelban.
                if (user == null) {
                    return true;
                }

                // The block shows name, UUID, the tracker's keep-alive delay as ping, its
                // timed-out state as lagging, and the violation count, all read from UserData at
                // this moment.
                sender.sendMessage(
                        messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
                sender.sendMessage(messages.colorize(" "));
                sender.sendMessage(messages.colorize("&c➤ &r&8Name: &7" + user.getPlayer().getName()));
                sender.sendMessage(messages.colorize("&c➤ &r&8UUID: &7" + user.getUniqueId()));
                sender.sendMessage(messages.colorize(" "));
                sender.sendMessage(messages.colorize("&c➤ &r&8Ping: &7" + user.getTracker().getKeepAliveDelay()));
                sender.sendMessage(messages.colorize("&c➤ &r&8Lagging: &7" + user.getTracker().isTimedOut()));
                sender.sendMessage(messages.colorize(" "));
                sender.sendMessage(messages.colorize("&c➤ &r&8VL: &7" + user.getViolations()));
                sender.sendMessage(messages.colorize(" "));
                sender.sendMessage(
                        messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
                return true;

            } else if (args[0].equalsIgnoreCase("debug")) {
                if (!sender.hasPermission("hades.command.debug")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                // Debug state is stored per sender, so a console sender is turned away here.
                if (!(sender instanceof Player)) {
                    sender.sendMessage(messages.colorize("&cYou must be a player to do that!"));
                    return true;
                }

                Player player = ((Player) sender);
                UserData user = UserManager.instance.getUser(player);
                if (user != null) {
                    // When the sender is already debugging, the typed check name is ignored: the
                    // current debug check is read and switched off, so the same command both
                    // starts and stops a session.
                    if (!user.isDebug()) {
                        for (Check check : user.getChecks()) {
                            // Only the first word of each check name is compared; with checks such
                            // as "Speed (A)" and "Speed (B)", "debug speed" picks whichever one
                            // getChecks yields first.
                            String[] list = check.getName().split(" ");
                            String name = list[0];
                            if (!name.equalsIgnoreCase(args[1]))
                                continue;
                            // The full check name, not the typed word, is passed to setDebug and
                            // shown in the start message.
                            user.setDebug(check.getName(), true);
                            sender.sendMessage(messages
                                    .colorize("&c&lHades &8➤ &8Started debugging: &7" + check.getName()));
                            return true;
                        }
                        // Reached only when no check's first word matches the typed name.
                        player.sendMessage(messages.colorize("&cPlease enter a valid check!"));
                        return true;
                    }
                    String debug = user.getDebugCheck();
                    user.setDebug(debug, false);
                    sender.sendMessage(messages.colorize("&c&lHades &8➤ &8Stopped debugging: &7" + debug));
                    return true;
                }
                // A sender with no UserData gets no reply, but the command still counts as
                // handled.
                return true;

            } else if (args[0].equalsIgnoreCase("delay")) {
                if (!sender.hasPermission("hades.command.delay")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }
                if (!(sender instanceof Player)) {
                    sender.sendMessage(messages.colorize("&cYou must be a player to do that!"));
                    return true;
                }
                Player player = ((Player) sender);
                UserData user = UserManager.instance.getUser(player);

                if (user != null) {
                    // isInteger runs before parseInt, so a bad value gets a message instead of an
                    // exception. Any int passes, including zero and negatives, so "-5" sets a
                    // delay of -5.
                    if (!isInteger(args[1])) {
                        sender.sendMessage(messages.colorize("&cPlease enter a valid integer!"));
                        return true;
                    }

                    int delay = Integer.parseInt(args[1]);
                    // The delay is stored on the sender's own UserData, not on any other player.
                    user.setDelay(delay);

                    sender.sendMessage(
                            messages.colorize("&c&lHades &8➤ &7Set flag delay to &a" + delay + "&7."));
                    return true;
                }
                return true;

            } else if (args[0].equalsIgnoreCase("cancelban")) {
                if (!sender.hasPermission("hades.command.cancelban")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                // Unlike info, a missing player here gets the prefixed "Player not found" line.
                Player player = Bukkit.getPlayer(args[1]);
                if (player == null) {
                    sender.sendMessage(
                            messages.colorize("&c&lHades &8➤ &7Player not found!"));
                    return true;
                }

                UserData user = UserManager.instance.getUser(player);

                // Without UserData, nothing is cancelled and no message is sent.
                if (user != null) {
                    PunishmentExecution execution = user.getExecution();
                    // A null execution means no punishment is pending for this player.
                    if (execution == null) {
                        sender.sendMessage(
                                messages.colorize("&c&lHades &8➤ &7That player is not getting banned!"));
                        return true;
                    }

                    // The pending PunishmentExecution is marked cancelled first. Then the banned flag is
                    // cleared and the reference dropped, so a second cancelban reports that the
                    // player is not getting banned.
                    execution.setCancelled(true);
                    user.setBanned(false);
                    user.setExecution(null);

                    sender.sendMessage(messages.colorize(
                            "&c&lHades &8➤ &7Cancelled player &f" + player.getName() + "'s &7ban."));
                    // Every online player holding hades.alerts is told who cancelled the ban, and
                    // this can include the sender.
                    for (Player op : Bukkit.getOnlinePlayers()) {
                        if (!op.hasPermission("hades.alerts"))
                            continue;

                        op.sendMessage(messages.colorize("&c&lHades &8➤ &7User &f" + sender.getName()
                                + " &7has cancelled player &f" + player.getName() + "'s &7ban."));
                    }
                    return true;
                }
                return true;

            }
        } else if (args.length == 3) {
            // Three words: the check name's first word and the letter inside its parentheses must
            // match. For example, "debug speed a" selects "Speed (A)".
            if (args[0].equalsIgnoreCase("debug")) {
                if (!sender.hasPermission("hades.command.debug")) {
                    sender.sendMessage(messages.colorize(messages.noPermissionMessage));
                    return true;
                }

                if (!(sender instanceof Player)) {
                    sender.sendMessage(messages.colorize("&cYou must be a player to do that!"));
                    return true;
                }

                Player player = ((Player) sender);
                UserData user = UserManager.instance.getUser(player);
                if (user != null) {
                    // As with two words, an active debug session is stopped whatever words follow.
                    if (!user.isDebug()) {
                        for (Check check : user.getChecks()) {
                            String[] list = check.getName().split(" ");
                            String name = list[0];
                            // Parentheses are stripped from the second word of the check name, and
                            // later words are not compared, so a name such as "Speed (A) Extra"
                            // would still match "debug speed a".
                            String type = list[1].replace("(", "").replace(")", "");
                            if (!name.equalsIgnoreCase(args[1]) || !type.equalsIgnoreCase(args[2]))
                                continue;
                            user.setDebug(check.getName(), true);
                            sender.sendMessage(messages
                                    .colorize("&c&lHades &8➤ &8Started debugging: &7" + check.getName()));
                            return true;
                        }
                        player.sendMessage(messages.colorize("&cPlease enter a valid check!"));
                        return true;
                    }
                    String debug = user.getDebugCheck();
                    user.setDebug(debug, false);
                    sender.sendMessage(messages.colorize("&c&lHades &8➤ &8Stopped debugging: &7" + debug));
                    return true;
                }
                return true;

            } else {
                sender.sendMessage(
                        messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades info <player> &8- shows player information"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades alerts  &8-  toggle anticheat alerts"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades debug <check> &8- debug a check"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades delay <delay> &8- delays alerts by amount"));
                sender.sendMessage(messages.colorize("&c➤ &r&7/hades cancelban <player> &8- cancels an autoban"));
                sender.sendMessage(
                        messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
                return true;
            }
        } else if (args.length >= 4) {
            sender.sendMessage(messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades info <player> &8- shows player information"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades alerts  &8-  toggle anticheat alerts"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades debug <check> &8- debug a check"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades delay <delay> &8- delays alerts by amount"));
            sender.sendMessage(messages.colorize("&c➤ &r&7/hades cancelban <player> &8- cancels an autoban"));
            sender.sendMessage(messages.colorize("&8&m---------------&r&8[ &r&c&lHades &r&8]&r&8&m---------------"));
            return true;
        }

        // Reached when alerts finds no user, and for an unknown first word with two arguments.
        // Returning false makes Bukkit send the command's usage text.
        return false;
    }

    /**
     * Reports whether Integer.parseInt accepts the string. A leading minus or plus sign is
     * allowed, while spaces, decimals, null, and values beyond the int range such as "3000000000"
     * all throw NumberFormatException and give false.
     */
    public boolean isInteger(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }
}
