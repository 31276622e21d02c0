/*
 * Runs face detection on its own thread, which the constructor starts, over the newest preview
 * frame handed in by setFrame. Pause, resume, init, release and new frames all go through one lock
 * and notifyAll, which wakes the loop in run. The loop sleeps while paused; otherwise it runs the
 * detector on the pending frame, scales the face rectangles into the FaceView and waits again. The
 * thread starts paused and stays idle until resume, and frames are skipped until both initDetector
 * and setPreviewSize have run. release ends the loop for good.
 */
package unnamed;

import android.app.Activity;
import android.graphics.RectF;

import com.renvozo.camera.ui.FaceView;
import com.renvozo.core.facedetect.FaceDetector;
import com.renvozo.core.types.FaceData;

import java.util.ArrayList;

public class FaceDetectThread implements Runnable {
    private static final String TAG = FaceDetectThread.class.getSimpleName();
    /**
     * Read by the loop outside the lock, hence volatile; once true, the loop exits.
     */
    private volatile boolean stopped = false;
    /**
     * Starts true, so the new thread waits until resume is called.
     */
    private volatile boolean paused = true;
    private final Object lock = new Object();
    FaceView faceView;
    private Activity activity;
    private FaceDetector faceDetector;
    private ValueHolder2 orientationSupplier;
    /**
     * Only one frame is held; a newer setFrame replaces one not yet processed.
     */
    private volatile byte[] pendingFrame = null;
    private CameraSize previewSize;
    private boolean mirrored;
    /**
     * Factor from preview pixels to overlay pixels, set in setPreviewSize.
     */
    private float scale;

    public FaceDetectThread(Activity activity, FaceView faceView, ValueHolder2 orientationSupplier) {
        this.faceView = faceView;
        this.activity = activity;
        this.orientationSupplier = orientationSupplier;

        Thread detectThread = new Thread(this, TAG);
        detectThread.start();
    }

    public void setPreviewSize(CameraSize previewSize, boolean mirrored) {
        // A null size or view leaves the old settings untouched.
        if (previewSize == null || faceView == null) return;
        this.previewSize = previewSize;
        this.mirrored = mirrored;
        // For example, an overlay height of 1920 and a preview width of 1280 give a scale of 1.5.
        this.scale = (float) faceView.getHeight() / this.previewSize.width;
        // Any frame captured at the old size is dropped, and stale face boxes are cleared.
        pendingFrame = null;
        clearFaces();
    }

    public void initDetector() {
        synchronized (lock) {
            faceDetector = FaceDetector.instance();
            faceDetector.faceDetect_init(activity);
            // Up to 10 faces are reported per frame.
            faceDetector.faceDetect_setMaxFaceCount(10);
            stopped = false;
            lock.notifyAll();
        }
    }

    public void release() {
        synchronized (lock) {
            // A second release does nothing; notifyAll wakes a waiting loop so it sees stopped and
            // exits.
            if (!stopped) {
                faceDetector = null;
                activity = null;
                stopped = true;
                lock.notifyAll();
            }
        }
    }

    public void pause() {
        synchronized (lock) {
            if (!paused) {
                // Face boxes are cleared before pausing so none stay on screen; notifyAll moves
                // the loop into its paused wait.
                clearFaces();
                paused = true;
                lock.notifyAll();
            }
        }
    }

    public void resume() {
        synchronized (lock) {
            // Notifies even when already running, which lets a waiting loop recheck the frame.
            paused = false;
            lock.notifyAll();
        }
    }

    public boolean isPaused() {
        return paused;
    }

    private void clearFaces() {
        // After release, activity is null and clearing is skipped.
        if (activity != null) {
            activity.runOnUiThread(new ClearFacesTask(this));
        }
    }

    @Override
    public void run() {
        while (!stopped) {
            if (paused) {
                synchronized (lock) {
                    clearFaces();
                    try {
                        // stopped is checked under the lock, so a release between the loop test
                        // and this wait cannot leave the thread waiting forever.
                        if (!stopped) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                FaceDetector detector;
                synchronized (lock) {
                    // Taken under the lock because release nulls faceDetector from another thread.
                    detector = faceDetector;
                }
                if (pendingFrame != null && previewSize != null && detector != null) {
                    FaceData data;
                    // The rotation passed is the display orientation plus 90, wrapped at 360; for
                    // example 270 becomes 0 and 0 becomes 90.
                    data = detector.faceDetect_NV21(
                            pendingFrame,
                            previewSize.width,
                            previewSize.height,
                            (orientationSupplier.getCode() + 90) % 360, mirrored);

                    // A null result counts as no faces and clears the overlay.
                    int faceCount = (data == null) ? 0 : data.getFaceCount();
                    if (faceCount == 0) {
                        clearFaces();
                    } else {
                        ArrayList<RectF> faces = data.getFaceRectList();

                        for (int i = 0; i < faceCount; i++) {
                            RectF tmp = faces.get(i);
                            // Rectangles are scaled in place; with scale 1.5, a box from 100 to
                            // 200 becomes 150 to 300.
                            tmp.set(tmp.left * scale, tmp.top * scale, tmp.right * scale, tmp.bottom * scale);
                        }

                        faceView.setFaces(faces);
                    }
                }

                synchronized (lock) {
                    try {
                        // The frame slot is cleared after detection, so a frame that arrived
                        // during detection is dropped; the loop then waits for the next setFrame
                        // or state change.
                        pendingFrame = null;
                        if (paused) {
                            clearFaces();
                        }
                        if (!stopped) {
                            lock.wait();
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    public void setFrame(byte[] data) {
        // Frames that arrive while paused or stopped are dropped without taking the lock.
        if (stopped || paused) return;
        synchronized (lock) {
            pendingFrame = data;
            lock.notifyAll();
        }
    }
}
