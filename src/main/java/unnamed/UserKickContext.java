/*
 * Holds only the inherited user field; it adds no fields or methods.
 */
package unnamed;

public class UserKickContext extends UserContext {
    public UserKickContext(UserData user) {
        this.user = user;
    }
}
