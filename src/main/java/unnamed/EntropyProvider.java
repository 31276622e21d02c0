/*
 * Gives out random long values from one shared SecureRandom.
 */
package unnamed;

import java.security.SecureRandom;

/** Fresh random entropy for the gid entities. */
public class EntropyProvider {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static long get() {
        return RANDOM.nextLong();
    }
}
