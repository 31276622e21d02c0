/*
 * Applies a background color only on API level exactly 16; on any other level the call does
 * nothing.
 */
package unnamed;

import android.os.Build;
import android.view.View;

public class BackgroundUtils {
    public static void setBackgroundColorForApi16(View view, int color) {
        if (Build.VERSION.SDK_INT == 16) {
            view.setBackgroundColor(color);
        }
    }
}
