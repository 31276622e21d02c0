/*
 * Static helper deciding a JPEG's display rotation in degrees, preferring the EXIF tag and
 * otherwise computing it from camera and device orientation.
 */
package unnamed;

import android.media.ExifInterface;

import java.io.ByteArrayInputStream;

/** Works out how a taken JPEG is to be turned for display. */
public final class ImageProcessor {
    private ImageProcessor() {
    }

    /**
     * The rotation the JPEG's EXIF names; without one, the camera's image orientation combined with
     * the device orientation (a front camera turns the other way).
     */
    public static int getJpegOrientation(byte[] jpeg, boolean frontFacing, int imageOrientation, int deviceOrientation) {
        try {
            // A null or unreadable array throws here and falls through to the computed angle.
            ExifInterface exif = new ExifInterface(new ByteArrayInputStream(jpeg));
            switch (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                // Normal, flipped or other tags leave the switch and also use the computed value.
                default:
            }
        } catch (Exception e) {
            Logger.warn("Camera_ImageProcessor", "no exif: " + e);
        }
        // Example: front camera, image 270, device 90 gives (270-90+360)%360 = 180; back camera,
        // image 90, device 270 gives 0. Adding 360 keeps the front result non-negative.
        return frontFacing ? (imageOrientation - deviceOrientation + 360) % 360
                : (imageOrientation + deviceOrientation) % 360;
    }
}
