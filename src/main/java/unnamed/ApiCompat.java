package unnamed;

import android.os.Build;

/**
 * there are always change between android sdk, so we need to have a compat
 * class between different version.
 */
public class ApiCompat {

    /**
     * Evaluated once when the class loads and fixed for the life of the process.
     */
    public static boolean isIcsOrLater = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH);

}
