/*
 * Holds only the user field, assigned in the constructor.
 */
package unnamed;

public class UserRespawnContext extends UserContext {
    public UserRespawnContext(UserData user) {
        this.user = user;
    }
}
