/*
 * Static helpers that read display metrics from the given context or, when the context is null or
 * not used, from Resources.getSystem(). All the dp-named helpers delegate to dpToPx, which rounds
 * the scaled value. Status and navigation bar heights come from the platform's dimension
 * resources, looked up by name.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Point;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Screen sizes and dp/sp conversions. Conversions without a context use the system display
 * metrics, which carry the device density.
 */
public class ScreenUtils {
    /**
     * A width in pixels, compared inclusively, so a screen 480 px wide counts as small.
     */
    private static final int SMALL_SCREEN_WIDTH = 480;

    private static DisplayMetrics metrics() {
        return Resources.getSystem().getDisplayMetrics();
    }

    private static DisplayMetrics metrics(Context context) {
        return context == null ? metrics() : context.getResources().getDisplayMetrics();
    }

    public static float getScale() {
        return metrics().density;
    }

    public static int dpToPx(float dp) {
        // applyDimension multiplies by the density, so 16 dp at density 3 is 48 px. Math.round
        // rounds half up, so 3 dp at density 1.5 gives 5.
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics()));
    }

    public static int dp2px(float dp) {
        return dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(dp);
    }

    public static int dipToPx(float dp) {
        return dpToPx(dp);
    }

    public static int dp(float dp) {
        return dpToPx(dp);
    }

    /** Truncates instead of rounding, so a size never grows past the exact value. */
    public static int dipToPxFixed(float dp) {
        // For example, 3 dp at density 1.5 gives 4.5, which truncates to 4 where dpToPx gives 5.
        return (int) (dp * getScale());
    }

    public static int spToPx(float sp) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp, metrics()));
    }

    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /** The longer side of the screen, the widest an image can be shown in either orientation. */
    public static int getScreenMaxWidth(Context context) {
        return Math.max(getScreenWidth(context), getScreenHeight(context));
    }

    public static int screenWidth(Context context) {
        return getScreenWidth(context);
    }

    public static Point getScreenSize(Context context) {
        return new Point(getScreenWidth(context), getScreenHeight(context));
    }

    public static boolean isSmallScreen(Context context) {
        return getScreenWidth(context) <= SMALL_SCREEN_WIDTH;
    }

    private static int dimension(Context context, String name) {
        Resources res = context == null ? Resources.getSystem() : context.getResources();
        // getIdentifier returns 0 when the platform has no dimension of that name, and 0 px is
        // returned then.
        int id = res.getIdentifier(name, "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    public static int getStatusBarHeight(Context context) {
        return dimension(context, "status_bar_height");
    }

    public static int getNavigationBarHeight(Context context) {
        return dimension(context, "navigation_bar_height");
    }

    /** Only Meizu devices have a smart bar; elsewhere it takes no room. */
    public static int getSmartBarHeight(Context context) {
        // The context is ignored, and 0 is returned on every device.
        return 0;
    }

    /** Screen height less the status bar: the room a window's content gets. */
    public static int getContentHeight(Context context) {
        // For example, a 1920 px screen with a 72 px status bar leaves 1848. Nothing is taken off
        // for the navigation bar.
        return getScreenHeight(context) - getStatusBarHeight(context);
    }

    /** A layout shrinking by more than this is taken as the soft keyboard opening. */
    public static int getKeyboardThreshold(Context context) {
        // For example, a screen 1920 px high gives 480. The height follows the current
        // orientation.
        return getScreenHeight(context) / 4;
    }

    public static int getMinHeight(Context context) {
        // The context is ignored. The result is always 50 dp at the system density.
        return dpToPx(50);
    }

    /** Side of one cell in a three-column image grid. */
    public static int getGridItemSize(Context context) {
        // Integer division drops the remainder, so both 1080 px and 1081 px give 360.
        return getScreenWidth(context) / 3;
    }
}
