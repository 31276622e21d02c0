/*
 * Checks how CameraPhotoFragment.chooseSize picks a front-camera picture size. Among sizes of the
 * requested ratio it takes the height nearest the screen's short side, and with none of that ratio
 * it takes the nearest height of any ratio. It skips null entries and answers null for a null
 * list.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "w360dp-h640dp-mdpi")
public class CameraPhotoFragmentTest {

    private static String size(CameraSize size) {
        return size.width + "x" + size.height;
    }

    @Test
    public void frontPictureSizeHasTheScreenRatioAndTheHeightNearestTheShortSide() {
        // The short side, 360 pixels at mdpi, comes from the qualifiers on the class.
        AppForegroundTracker.setApplication(RuntimeEnvironment.getApplication());
        ArrayList<CameraSize> sizes = new ArrayList<>(Arrays.asList(new CameraSize(1280, 720),
                new CameraSize(640, 480), new CameraSize(320, 240), new CameraSize(640, 360), null));

        // short side 360: 4:3 sizes 480 (off 120) and 240 (off 120) tie, the first is kept
        assertEquals("640x480", size(CameraPhotoFragment.chooseSize(sizes, 4 / 3d, true)));
        // For 16:9, 1280x720 is 360 off the short side and 640x360 matches it exactly.
        assertEquals("640x360", size(CameraPhotoFragment.chooseSize(sizes, 16 / 9d, true)));
        // no size of the ratio: the nearest height whatever its ratio
        assertEquals("640x360", size(CameraPhotoFragment.chooseSize(sizes, 1d, true)));
        assertEquals(null, CameraPhotoFragment.chooseSize(null, 1d, true));
    }
}
