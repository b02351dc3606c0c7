/*
 * Carries just the user, set in the constructor, with no other state.
 */
package unnamed;

public class UserQuitContext extends UserContext{
    public UserQuitContext(UserData user) {
        this.user = user;
    }
}
