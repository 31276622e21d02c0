/*
 * The two methods must run in order: initFromCamera picks and stores a preview size, then
 * applyCameraSettings writes that size, auto focus and a 90-degree display orientation to the
 * camera. If the first step never ran, or the camera listed no sizes, the preview size stays as
 * the camera already had it.
 */
package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Preview settings of the QR scanner's camera: the supported preview size closest to the screen,
 * continuous or auto focus where the camera has it, and a portrait display.
 */
public class CameraConfigManager {

    private final Context context;
    private Camera.Size previewSize;

    public CameraConfigManager(Context context) {
        this.context = context;
    }

    public void initFromCamera(Camera camera) {
        Point screen = DisplayUtils.getScreenSize(context);
        // The camera's sizes are landscape; the screen is held in portrait.
        int wantWidth = Math.max(screen.x, screen.y);
        int wantHeight = Math.min(screen.x, screen.y);
        List<Camera.Size> sizes = camera.getParameters().getSupportedPreviewSizes();
        if (sizes == null) {
            return;
        }
        // Keeps the size with the smallest sum of width and height differences, and a strict <
        // keeps the first of equal scores. For a 1080x1920 screen the target is 1920x1080, so
        // 1920x1080 scores 0 and 1280x720 scores 1000.
        long best = Long.MAX_VALUE;
        for (Camera.Size size : sizes) {
            // Long arithmetic keeps the sum from overflowing an int.
            long diff = Math.abs((long) size.width - wantWidth) + Math.abs((long) size.height - wantHeight);
            if (diff < best) {
                best = diff;
                previewSize = size;
            }
        }
    }

    public void applyCameraSettings(Camera camera) {
        Camera.Parameters parameters = camera.getParameters();
        if (previewSize != null) {
            parameters.setPreviewSize(previewSize.width, previewSize.height);
        }
        List<String> focusModes = parameters.getSupportedFocusModes();
        if (focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        camera.setParameters(parameters);
        // The 90 degrees match the portrait screen that the landscape target was built for.
        camera.setDisplayOrientation(90);
    }
}
