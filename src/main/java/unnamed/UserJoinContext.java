/*
 * Carries just the user, set in the constructor, with no other state.
 */
package unnamed;

public class UserJoinContext extends UserContext {
    public UserJoinContext(UserData user) {
        this.user = user;
    }
}
