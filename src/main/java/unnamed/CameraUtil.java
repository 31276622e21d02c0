/*
 * Static helpers for camera geometry. They turn display rotation into degrees and snap sensor
 * orientation with hysteresis. They compute picture and display rotation from a camera's mounting
 * angle and facing, and build the matrix that maps focus coordinates from driver space to view
 * space. Camera info comes from the CameraHolder singleton.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.hardware.Camera;
import android.view.Surface;

public class CameraUtil {

    /**
     * Returns 0, 90, 180 or 270; a null activity or ROTATION_0 yields 0.
     */
    public static int getActivityRotation(Activity activity) {
        int rotation = 0;
        if (activity != null) {
            int r = activity.getWindowManager().getDefaultDisplay().getRotation();
            Logger.log("CameraUtil", "getActivityRotation:" + r);
            switch (r) {
            case Surface.ROTATION_90:
                rotation = 90;
                break;
            case Surface.ROTATION_180:
                rotation = 180;
                break;
            case Surface.ROTATION_270:
                rotation = 270;
                break;
            }
        }
        return rotation;
    }

    /**
     * Keeps the previous snap until the reading moves at least 50 degrees, measured the short way
     * round the circle. E.g. previous 90 with reading 130 (distance 40) stays 90, while reading
     * 150 snaps to (195/90)*90 = 180. A previous value of -1 always snaps, and a reading of 350
     * rounds to 360 % 360 = 0.
     */
    public static int snapRotation(int orientation, int previousOrientation) {
        boolean changeOrientation = true;
        if (previousOrientation != -1) {
            int dist = Math.abs(orientation - previousOrientation);
            dist = Math.min(dist, 360 - dist);
            changeOrientation = (dist >= 50);
        }
        if (changeOrientation) {
            return ((orientation + 45) / 90 * 90) % 360;
        }
        return previousOrientation;
    }

    /**
     * Rotation -1 means unknown and sets 0. Front cameras subtract the device rotation and back
     * cameras add it. E.g. a back sensor at 90 with rotation 90 gives 180, and a front sensor at
     * 270 with rotation 90 gives 180. Null parameters skip only the final set.
     */
    public static void setCameraRotation(Camera.Parameters parameters, int cameraId, int rotation) {
        // See android.hardware.Camera.Parameters.setRotation for
        // documentation.
        int rotationValue = 0;
        if (rotation != -1) {
            android.hardware.Camera.CameraInfo info = CameraHolder.getInstance().getCameraInfos()[cameraId];
            rotationValue = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT ? (info.orientation - rotation + 360) % 360
                    : (info.orientation + rotation) % 360;
        }

        if (parameters != null) {
            parameters.setRotation(rotationValue);
        }
    }

    public static void rectFToRect(RectF rectF, Rect rect) {
        rect.left = Math.round(rectF.left);
        rect.top = Math.round(rectF.top);
        rect.right = Math.round(rectF.right);
        rect.bottom = Math.round(rectF.bottom);
    }

    /**
     * Post-concatenation applies the steps in order: mirror, rotate, scale, then shift. E.g. with
     * width 1000 and no mirror or rotation, driver x -1000 maps to 0 and 1000 maps to 1000.
     */
    public static void setFocusMatrix(Matrix matrix, boolean mirror, int displayOrientationDegree,
            int viewWidth, int viewHeight) {
        // Need mirror for front camera.
        matrix.setScale(mirror ? -1 : 1, 1);
        // This is the value for android.hardware.Camera.setDisplayOrientation.
        matrix.postRotate(displayOrientationDegree);
        // Camera driver coordinates range from -1000 to 1000.
        // UI coordinates range from 0 to width or height.
        matrix.postScale(viewWidth / 2000f, viewHeight / 2000f);
        matrix.postTranslate(viewWidth / 2f, viewHeight / 2f);
    }

    /**
     * Assumes min <= max; if min > max, values above max get max.
     */
    public static int clampValue(int value, int min, int max) {
        if (value > max) {
            value = max;
        } else if (value < min) {
            value = min;
        }
        return value;
    }

    /**
     * The info is chosen by the controller's active facing, not by cameraId; cameraId is queried
     * only when the holder has no info. Front example: orientation 270 with degree 90 gives 0
     * after mirror compensation. Back example: orientation 90 with degree 0 gives 90.
     */
    public static int getCameraDisplayOrientation(int degree,
            int cameraId) {
        Camera.CameraInfo info;
        if(CameraController.getInstance().isBackCamera()){
            info = CameraHolder.getInstance().getBackCameraInfo();
        }else{
            info = CameraHolder
                    .getInstance().getFrontCameraInfo();
        }
        Logger.logError("CameraUtil", ">>>info is null > " + (info == null));
        if(info == null){
            info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
        }
        
        int result;
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degree) % 360;
            result = (360 - result) % 360; // compensate the mirror
        } else { // back-facing
            result = (info.orientation - degree + 360) % 360;
        }
      
        return result;
    }
}
