/*
 * Starts a VideoRecorder on a Robolectric camera and follows its RecordCallback. start returns
 * true and calls onRecordStart, and the file handed to setVideoPath is an .mp4 directly under
 * mt_video on external storage. Progress arrives on the main looper. After stop and release the
 * recorder is no longer recording, and no further progress is reported. Any error or code callback
 * fails the test by throwing AssertionError.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class VideoRecorderTest {
    private File path;
    private boolean started;
    private long recorded;

    @Test
    public void recordingGoesIntoTheAppVideoFolderAndReportsItsProgress() {
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        Camera camera = Camera.open(0);
        VideoRecorder recorder = new VideoRecorder(new VideoRecorder.RecordCallback() {
            public void setVideoPath(File file) { path = file; }
            public void onRecordProgress(long ms) { recorded += ms; }
            public void onRecordStateChanged(boolean paused) { }
            public void onRecordStart() { started = true; }
            public void onRecordError(VideoRecorder.ErrorType type) { throw new AssertionError(type); }
            public void onRecordCode(int code) { throw new AssertionError(code); }
        });

        assertTrue(recorder.start(camera, null, null, true, 90));
        assertTrue(started);
        assertEquals(new File(android.os.Environment.getExternalStorageDirectory(), "mt_video"), path.getParentFile());
        assertTrue(path.getName().endsWith(".mp4"));

        ShadowLooper.idleMainLooper(350, TimeUnit.MILLISECONDS);
        // Each progress call adds its ms to recorded, and 350 ms of main-looper time must add up
        // to exactly 300.
        assertEquals(300, recorded);

        recorder.stop();
        recorder.release();
        assertFalse(recorder.isRecording());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        // Another 500 ms after stop leaves the total at 300, so progress stops ticking once
        // recording ends.
        assertEquals(300, recorded);
    }
}
