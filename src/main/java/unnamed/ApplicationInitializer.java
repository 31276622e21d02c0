/*
 * Startup hook that DebugHelper.initApplication calls in debug mode; its body is empty, so it has
 * no effect.
 */
package unnamed;

import android.app.Application;

public final class ApplicationInitializer {
    protected static void initialize(Application application) {
    }
}
