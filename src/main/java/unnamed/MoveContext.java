/*
 * Captures a move: the new location that is passed in, and the old one read from the user's last
 * location at construction. Unlike the location and teleport contexts, it leaves that stored
 * location unchanged.
 */
package unnamed;

import org.bukkit.Location;

public class MoveContext extends UserContext {

    private Location newLocation , oldLocation;

    public MoveContext(UserData user, Location newLocation) {
        this.user = user;
        this.newLocation = newLocation;
        this.oldLocation = user.getLastLocation();
    }

    public Location getNewLocation() {
        return newLocation;
    }

    public Location getOldLocation() {
        return oldLocation;
    }
}
