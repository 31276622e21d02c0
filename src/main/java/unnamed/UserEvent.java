package unnamed;

/**
 * Changes to a user that open screens about that user react to.
 */
public enum UserEvent {
    /** The user was deleted from the friends. */
    DELETE_USER
}
