/*
 * Static pass-throughs that read and store an IBinder under a key in an Android Bundle.
 */
package unnamed;

import android.os.Bundle;
import android.os.IBinder;

public class BundleBinderHelper {
    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle.getBinder(key);
    }

    public static void putBinder(Bundle bundle, String key, IBinder val) {
        bundle.putBinder(key, val);
    }
}
