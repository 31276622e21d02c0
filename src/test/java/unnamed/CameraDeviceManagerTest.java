/*
 * Exercises the camera stack under Robolectric, registering fake camera info through ShadowCamera
 * before each open. The first test opens camera 0 via CameraHolder and reaches the same device
 * through CameraController's singleton. It then checks that a device orientation is rounded and
 * added to the sensor orientation before it is written into the parameters, and releases the
 * camera through the holder. The second test drives CameraModel through open, close and a late
 * stopPreview. The third listens on the default EventBus for CameraErrorEvent while opening an id
 * that has no camera info added in that test.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class CameraDeviceManagerTest {

    @Test
    public void openedCameraTakesThePictureRotationAndIsReleasedThroughTheHolder() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        // Registering the info under index 0 lets openCamera(0) find a back-facing camera with
        // sensor orientation 90, which the rotation arithmetic below depends on.
        ShadowCamera.addCameraInfo(0, back);

        CameraController.CameraProxy proxy = CameraHolder.getInstance().openCamera(0);
        CameraDeviceManager device = CameraController.getInstance();
        assertSame(proxy, CameraHolder.getInstance().getCamera());
        assertTrue(device.isBackCamera());
        assertFalse(device.isFrontFacing());

        // device held at 80 degrees counts as 90: back camera 90 + 90 = 180, committed to the device
        device.setOrientation(80);
        assertEquals("180", proxy.getCamera().getParameters().get("rotation"));
        // The rotation is expected to be applied at once, not left pending for a later commit.
        assertFalse(proxy.isRotationPending());

        CameraHolder.getInstance().release();
        // After release the controller no longer reports a back camera, so its state follows the
        // camera the holder has open.
        assertFalse(device.isBackCamera());
        assertEquals(null, CameraHolder.getInstance().getCamera());
    }

    @Test
    public void aClosedCameraModelIsNoLongerReadyAndOpensAgainAfterALateStopPreview() {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        ShadowCamera.addCameraInfo(0, back);
        CameraModel model = new CameraModel();
        model.openCamera(0);
        assertTrue(model.isCameraReady());

        model.closeCamera();
        assertFalse(model.isCameraReady());
        assertEquals(null, model.getCameraParameters());

        // A late stopPreview after the close leaves the camera free to open again.
        model.stopPreview();
        model.openCamera(0);
        assertTrue(model.isCameraReady());
        model.closeCamera();
    }

    /**
     * Counts the CameraErrorEvents delivered while this instance is registered; the bus calls
     * onEvent once for each matching post.
     */
    private int errors;

    @Subscribe
    public void onEvent(CameraErrorEvent event) {
        errors++;
    }

    @Test
    public void cameraThatCannotOpenIsReportedAsCameraError() {
        // Registration happens only in this test and is undone in finally, so later tests posting
        // on the default bus don't reach this instance.
        EventBus.getDefault().register(this);
        try {
            // No info is added for id 7, so getOrOpenCamera must return null and post at least one
            // error event instead of throwing.
            assertEquals(null, CameraHolder.getInstance().getOrOpenCamera(7));
            assertTrue(errors > 0);
        } finally {
            EventBus.getDefault().unregister(this);
        }
    }
}
