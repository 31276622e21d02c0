/*
 * Static shortcuts to ScreenUtils: dpToPx, dp2px and dip2px all give the same pixel value, and the
 * screen size, width, height and status bar height come from the given context. Nothing is cached
 * here.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;

/** Density conversions and screen sizes, as ScreenUtils gives them. */
public class DensityUtils {

    public static int dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static Point getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static int getStatusBarHeight(Context context) {
        return ScreenUtils.getStatusBarHeight(context);
    }
}
