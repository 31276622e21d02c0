// Stand-in for Tinker's patch-service helper (Tencent's hot-fix SDK, not served), under the name the
// first commit uses. Tinker ends its patch process here; this stand-in runs no such process.
package unnamed;

import android.content.Context;

public final class TinkerConfigurator {
    private TinkerConfigurator() {
    }

    public static void configure(Context context) {
    }
}
