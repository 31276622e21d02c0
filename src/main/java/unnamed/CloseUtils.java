/*
 * Null-tolerant close helper; only an IOException from close is swallowed, so runtime exceptions
 * still propagate to the caller.
 */
package unnamed;

import java.io.Closeable;
import java.io.IOException;

public class CloseUtils {

    /** Closes c, if any, ignoring a failure to close. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }
}
