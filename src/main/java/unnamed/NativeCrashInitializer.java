/*
 * Sets up native crash reporting: passes two native library file names to NativeCrashHandler's
 * keyword check and registers a listener that logs and reports each native crash.
 */
package unnamed;

import android.content.Context;

import com.renvozo.nativecrashreport.NativeCrashHandler;

public class NativeCrashInitializer {

    private static final String[] keywords = new String[]{"libagora-rtc-sdk-jni.so", "libHDACEngine.so"};

    public static void init(Context context) {
        NativeCrashHandler.addKeyWordCheck(keywords);
        // The listener keeps the given context for its crash reports.
        NativeCrashHandler.setOnNativeCrashListener(new NativeCrashListener(context));
    }
}
