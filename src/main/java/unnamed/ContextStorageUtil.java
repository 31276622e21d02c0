/*
 * Static wrappers over Context calls: the app's data directory, creating a device-protected
 * storage context, and checking whether a context already is one.
 */
package unnamed;

import android.content.Context;

import java.io.File;

public class ContextStorageUtil {
    public static File getDataDirectory(Context context) {
        return context.getDataDir();
    }
    public static Context createProtectedContext(Context context) {
        return context.createDeviceProtectedStorageContext();
    }
    public static boolean isProtectedStorage(Context context) {
        return context.isDeviceProtectedStorage();
    }
}
