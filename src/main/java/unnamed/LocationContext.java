/*
 * Pairs a user with a location and, during construction, stores that location as the user's last
 * location.
 */
package unnamed;

import org.bukkit.Location;

public class LocationContext extends UserContext {
    private Location location;

    public LocationContext(UserData user, Location location) {
        this.user = user;
        this.location = location;
        user.setLastLocation(location);
    }

    public Location getLocation() {
        return this.location;
    }
}
