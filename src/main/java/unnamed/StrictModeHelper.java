/*
 * Turns on Android StrictMode's default thread and VM policies; DebugHelper calls it only in debug
 * mode.
 */
package unnamed;

import android.os.StrictMode;

public class StrictModeHelper {
    public static void enableDefaults() {
        StrictMode.enableDefaults();
    }
}
