package unnamed;

public class ConstantValues {
    /**
     * Boxed Long, so compare it with equals rather than ==.
     */
    public static final Long INVALID_ID = -1L;
}
