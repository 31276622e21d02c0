package unnamed;

/**
 * Type of the user-request callbacks that screens keep; the screens that hold one call none of
 * its methods.
 */
public interface UserCallback {
}
