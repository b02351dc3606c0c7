/*
 * Keeps the list of tracked users and finds one by the player's UUID with a linear scan. The
 * static instance is whichever manager was constructed last.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.bukkit.entity.Player;

public class UserManager {
	
	public static UserManager instance;
	
    public List<UserData> users = new ArrayList<>();

    public UserManager() {
        instance = this;
    }

    public void addUser(UserData user) {
        // No duplicate test: adding the same user twice keeps two entries, and removeUser drops
        // only one.
        users.add(user);
    }

    public void removeUser(UserData user) {
        users.remove(user);
    }

    public UserData getUser(Player player) {
        for (int i = 0; i < users.size(); i++) {
            UserData user = users.get(i);

            if (player.getUniqueId().equals(user.getUniqueId())) {
                // Returns the first match, and null means the player has no UserData yet.
                return user;
            }
        }

        return null;
    }
}
