/*
 * Read the screen height, the width and the smallest width, in dp, from the given Resources'
 * current configuration. Height and width swap on rotation, while the smallest width stays the
 * same.
 */
package unnamed;

import android.content.res.Resources;
import android.support.annotation.NonNull;

public class ScreenDimensions {
    public static int getScreenHeightDp(@NonNull Resources resources) {
        return resources.getConfiguration().screenHeightDp;
    }

    public static int getScreenWidthDp(@NonNull Resources resources) {
        return resources.getConfiguration().screenWidthDp;
    }

    public static int getSmallestScreenWidthDp(@NonNull Resources resources) {
        return resources.getConfiguration().smallestScreenWidthDp;
    }
}
