/*
 * Debug-only assertions: every check ends in fail, which throws AssertionFailedError only while
 * ServerConfig.isDebug() is true. Otherwise failed conditions pass silently.
 */
package unnamed;

import com.renvozo.shanliao.debug.AssertionFailedError;

public class AssertHelper {
    public static void assertNotNull(Object obj) {
        // The message passed on is null, so a thrown error carries no text.
        assertNotNullWithMessage(null, obj);
    }

    public static void assertNotNullWithMessage(String message, Object obj) {
        assertTrue(message, obj != null);
    }

    public static void assertTrue(String message, boolean condition) {
        if (ServerConfig.isDebug() && !condition) {
            fail(message);
        }
    }

    public static void fail(String message) {
        if (ServerConfig.isDebug()) {
            throw new AssertionFailedError(message);
        }
    }
}
