/*
 * Orders CameraSize values by pixel area, largest first, for sorting picture sizes.
 */
package unnamed;

import java.util.Comparator;

final class PictureSizeComparator implements Comparator<CameraSize> {
    PictureSizeComparator() {
    }

    @Override
    public int compare(CameraSize paramCameraSize1, CameraSize paramCameraSize2) {
        return compareArea(paramCameraSize1, paramCameraSize2);
    }

    public int compareArea(CameraSize paramCameraSize1, CameraSize paramCameraSize2) {
        // For 640x480 against 1280x720 this gives 921600 - 307200 = 614400, which puts 640x480
        // after 1280x720.
        return paramCameraSize2.width * paramCameraSize2.height - paramCameraSize1.width * paramCameraSize1.height;
    }
}
