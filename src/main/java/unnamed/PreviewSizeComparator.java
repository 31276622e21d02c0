/*
 * Orders CameraSize values by pixel area, largest first, for sorting preview sizes.
 */
package unnamed;

import java.util.Comparator;

final class PreviewSizeComparator implements Comparator<CameraSize> {
    PreviewSizeComparator() {
    }

    @Override
    public int compare(CameraSize paramCameraSize1, CameraSize paramCameraSize2) {
        return compareArea(paramCameraSize1, paramCameraSize2);
    }

    public int compareArea(CameraSize paramCameraSize1, CameraSize paramCameraSize2) {
        // Area difference, second minus first; for example, 1280x720 against 640x480 gives
        // -614400, so 1280x720 sorts first.
        return paramCameraSize2.width * paramCameraSize2.height - paramCameraSize1.width * paramCameraSize1.height;
    }
}
