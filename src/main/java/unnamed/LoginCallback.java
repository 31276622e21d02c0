package unnamed;

/**
 * Result sink the account screens keep for user requests (register, profile updates): the
 * request handlers report through the ResultCallback ids (20 success, 21 failure).
 */
public interface LoginCallback extends ResultCallback {
}
