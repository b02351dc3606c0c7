/*
 * Records a teleport. from is read from the user's last location before the constructor overwrites
 * that value with to, so the read must come first.
 */
package unnamed;

import org.bukkit.Location;

public class TeleportContext extends UserContext {
    private Location to, from;

    public TeleportContext(UserData user, Location to) {
        this.user = user;
        this.to = to;
        this.from = user.getLastLocation();
        user.setLastLocation(to);
    }

    public Location getTo() {
        return this.to;
    }

    public Location getFrom() {
        return this.from;
    }
}
