/*
 * Reads a Parcelable array from a Bundle as a Bundle[], converting the stored array in place when
 * needed.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

public class BundleParcelableArrayHelper {
    public static Bundle[] getBundleArray(Bundle bundle, String key) {
        Parcelable[] arr = bundle.getParcelableArray(key);
        if (arr instanceof Bundle[] || arr == null) {
            return (Bundle[]) arr;
        }

        // The copy is written back under the same key, so later reads take the fast path; a
        // non-Bundle element makes Arrays.copyOf throw ArrayStoreException.
        Bundle[] bundleArray = Arrays.copyOf(arr, arr.length, Bundle[].class);
        bundle.putParcelableArray(key, bundleArray);
        return bundleArray;
    }
}
