/*
 * Thin static facade: the three scale getters and dp2px defer to ScreenUtils, while
 * getDensityScale and dip2px read the given context's display metrics directly.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

/** Display density, screen size and device name, for sizing and for reports. */
public class MemoryUtils {

    public static float getDensity() {
        return ScreenUtils.getScale();
    }

    public static float getScale() {
        return ScreenUtils.getScale();
    }

    public static float getScaleFactor() {
        return ScreenUtils.getScale();
    }

    public static float getDensityScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dip2px(Context context, float dp) {
        // Adding 0.5 before truncating rounds positive values to the nearest pixel; e.g. 11dp at
        // density 1.5 is 16.5, and adding 0.5 gives 17.
        return (int) (dp * getDensityScale(context) + 0.5f);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getScreenHeight() {
        return ScreenUtils.getScreenHeight(null);
    }

    public static String getDeviceModel() {
        // Build.MODEL alone; getDeviceName puts the manufacturer in front of it.
        return Build.MODEL;
    }

    /** Maker and model, e.g. "Google Pixel 7". */
    public static String getDeviceName() {
        return Build.MANUFACTURER + " " + Build.MODEL;
    }
}
