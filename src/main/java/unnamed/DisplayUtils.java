/*
 * Static display helpers. The dp conversions and screen sizes all delegate to ScreenUtils under
 * several alias names. The rotation helpers turn the display's Surface rotation into degrees, then
 * into the angle a camera preview must be turned to appear upright.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;
import android.view.Surface;

import android.content.res.Resources;
import android.support.annotation.NonNull;

public class DisplayUtils {
    public static int getDensityDpi(@NonNull Resources resources) {
        return resources.getConfiguration().densityDpi;
    }

    public static int dpToPx(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dp2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int dip2px(float dp) {
        return ScreenUtils.dpToPx(dp);
    }

    public static int getScreenWidth(Context context) {
        return ScreenUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return ScreenUtils.getScreenHeight(context);
    }

    public static Point getScreenSize(Context context) {
        return ScreenUtils.getScreenSize(context);
    }

    /** The display rotation in degrees: 0, 90, 180 or 270. */
    public static int getDisplayRotation(Activity activity) {
        switch (activity.getWindowManager().getDefaultDisplay().getRotation()) {
            case Surface.ROTATION_90:
                return 90;
            case Surface.ROTATION_180:
                return 180;
            case Surface.ROTATION_270:
                return 270;
            default:
                return 0;
        }
    }

    /** The rotation that shows the camera's preview upright at the given display rotation. */
    public static int getDisplayOrientation(int degrees, int cameraId) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        // Front cameras are mirrored, so the summed angle is taken away from a full turn; e.g.
        // orientation 270 at display 0 gives (360 - 270 % 360) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            return (360 - (info.orientation + degrees) % 360) % 360;
        }
        // Back camera: e.g. orientation 90 at display 90 gives (90 - 90 + 360) % 360 = 0; adding
        // 360 keeps the value non-negative before the modulo.
        return (info.orientation - degrees + 360) % 360;
    }
}
