/*
 * Wraps only the user and holds no interaction data beyond the inherited field.
 */
package unnamed;

public class UserInteractContext extends UserContext {
    public UserInteractContext(UserData user) {
        this.user = user;
    }
}
