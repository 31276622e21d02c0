/*
 * An immutable carrier: the type is fixed at construction and only read back through getType.
 */
package unnamed;

/**
 * Tells the "me" tab that the signed-in user's info changed: type 1 the avatar, type 2 the nickname.
 */
public class UserInfoEvent {

    private final int type;

    public UserInfoEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
