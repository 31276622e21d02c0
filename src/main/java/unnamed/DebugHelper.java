/*
 * Debug-only utilities: each action runs only when ServerConfig.isDebug() is true and does nothing
 * in other builds. The exception is isOutOfMemory, which always works.
 */
package unnamed;

import android.app.Application;
import android.content.Context;
import android.os.Debug;

import java.io.IOException;

public class DebugHelper {
    public static void enableStrictMode() {
        if (ServerConfig.isDebug()) {
            StrictModeHelper.enableDefaults();
        }
    }

    public static void showToast(Context context, CharSequence s) {
        if (ServerConfig.isDebug()) {
            // Posted to the main thread, so it may be called from any thread.
            ThreadHelper.getInstance().postToMain(new ToastShower(context, s));
        }
    }

    public static void initApplication(Application application) {
        if (ServerConfig.isDebug()) {
            ApplicationInitializer.initialize(application);
        }
    }

    public static void logException(Throwable throwable) {
        if (ServerConfig.isDebug()) {
            Logger3.exception("DebugTool", throwable);
        }
    }

    public static void dumpHprof(String s) {
        if (ServerConfig.isDebug()) {
            try {
                // A failed heap dump is only printed, never rethrown.
                Debug.dumpHprofData(s);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public static boolean isOutOfMemory(Throwable t) {
        // Compares the exact class name, so subclasses of OutOfMemoryError do not match. It then
        // walks the cause chain recursively, e.g. a RuntimeException caused by an OutOfMemoryError
        // returns true.
        boolean isOutOfMemory = "java.lang.OutOfMemoryError".equals(t.getClass().getName());
        if (!isOutOfMemory) {
            t = t.getCause();
            if (t != null) {
                isOutOfMemory = isOutOfMemory(t);
            }
        }
        return isOutOfMemory;
    }
}
