/*
 * Base of the context types; each subclass constructor assigns the public user field.
 */
package unnamed;

public abstract class UserContext {
    public UserData user;
}
