/*
 * Shares one open camera through a singleton and can hold the device open for a while after it is
 * released. The constructor starts a handler thread and scans camera info for the first back- and
 * front-facing ids. openCamera opens a device through CameraDeviceManager or a cached proxy, or it
 * reconnects the held proxy and restores its saved parameters. release closes the device at once
 * unless releaseDeadline lies ahead. In that case it stops the preview and posts a delayed
 * message, whose handler releases the camera only if nobody reopened it. Every open and release is
 * recorded in a short static history, which is dumped when a double open is detected.
 */
package unnamed;

import com.renvozo.camera.CameraSetupException;

import android.hardware.Camera;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class CameraHolder {
    /**
     * Shared by all instances and guarded by the class lock that recordState and dumpStates take.
     */
    private static ArrayList<CameraState> stateHistory = new ArrayList<>();
    /**
     * SimpleDateFormat is not thread-safe. It is used only inside the synchronized dumpStates, so
     * calls to format never overlap.
     */
    private static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
    /**
     * When cachedCameraInfos is non-null, it replaces the Camera.getCameraInfo scan, and
     * openCamera takes proxies from this array by id instead of opening a device.
     */
    private static CameraController.CameraProxy[] cachedCameras;
    private static Camera.CameraInfo[] cachedCameraInfos;
    private final Handler handler;
    private Camera.Parameters parameters;
    private int cameraId;
    /**
     * A value of -1 means no camera with that facing was found.
     */
    private int backCameraId;
    private int frontCameraId;
    private int numberOfCameras;
    private CameraController.CameraProxy camera;
    private Camera.CameraInfo[] cameraInfos;
    private Camera.CameraInfo backCameraInfo;
    private Camera.CameraInfo frontCameraInfo;
    /**
     * True from a successful openCamera until the next release. It flags double opens and tells
     * the delayed release whether the camera was taken again.
     */
    private boolean inUse;
    private static CameraHolder instance;
    /**
     * Wall-clock time in milliseconds before which release keeps the device open. openCamera
     * resets it to 0.
     */
    private long releaseDeadline;

    // Keeps the last few open/release calls with their stack traces for diagnosing double opens.
    private static synchronized void recordState(int id, CameraController.CameraProxy device) {
        CameraHolder.CameraState state = new CameraHolder.CameraState();
        state.timestamp = System.currentTimeMillis();
        state.cameraId = id;
        if (device == null) {
            state.cameraDevice = "(null)";
        } else {
            state.cameraDevice = device.toString();
        }

        // Stores the whole current stack as strings, so the code that opened or released the
        // camera can be identified later.
        StackTraceElement[] elements = Thread.currentThread().getStackTrace();
        String[] lines = new String[elements.length];

        for (int index = 0; index < elements.length; ++index) {
            lines[index] = elements[index].toString();
        }

        state.stackTrace = lines;
        // Drops the oldest entry once more than 10 are held, so the list holds at most 11 entries.
        if (stateHistory.size() > 10) {
            stateHistory.remove(0);
        }

        stateHistory.add(state);
    }

    private static synchronized void dumpStates() {
        // Walks from newest to oldest, so entry 0 is logged last.
        for (int index = stateHistory.size() - 1; index >= 0; --index) {
            CameraHolder.CameraState state = stateHistory.get(index);
            Log.d("Camera_CameraHolder", "State " + index + " at " + dateFormat.format(new Date(state.timestamp)));
            Log.d("Camera_CameraHolder", "mCameraId = " + state.cameraId + ", mCameraDevice = " + state.cameraDevice);
            Log.d("Camera_CameraHolder", "Stack:");

            for (int line = 0; line < state.stackTrace.length; ++line) {
                Log.d("Camera_CameraHolder", "  " + state.stackTrace[line]);
            }
        }

    }

    /**
     * Creates the singleton lazily under the class lock. The first call pays for starting the
     * thread and querying camera info.
     */
    public static synchronized CameraHolder getInstance() {
        if (instance == null) {
            instance = new CameraHolder();
        }

        return instance;
    }

    private CameraHolder() {
        this.cameraId = -1;
        this.backCameraId = -1;
        this.frontCameraId = -1;
        // The dedicated looper runs the delayed release messages away from the caller's thread.
        HandlerThread thread = new HandlerThread("CameraHolder");
        thread.start();
        this.handler = new CameraHolder.CameraHandler(thread.getLooper());

        try {
            if (cachedCameraInfos != null) {
                this.numberOfCameras = cachedCameraInfos.length;
                this.cameraInfos = cachedCameraInfos;
            } else {
                this.numberOfCameras = Camera.getNumberOfCameras();
                this.cameraInfos = new Camera.CameraInfo[this.numberOfCameras];

                for (int index = 0; index < this.numberOfCameras; ++index) {
                    this.cameraInfos[index] = new Camera.CameraInfo();
                    Camera.getCameraInfo(index, this.cameraInfos[index]);
                }
            }

            for (int index = 0; index < this.numberOfCameras; ++index) {
                // Facing 0 is CAMERA_FACING_BACK and 1 is CAMERA_FACING_FRONT. Only the first
                // camera of each facing is kept, so with ids 0 back, 1 front and 2 back, the back
                // id stays 0.
                if (this.backCameraId == -1 && this.cameraInfos[index].facing == 0) {
                    this.backCameraId = index;
                    this.backCameraInfo = this.cameraInfos[index];
                } else if (this.frontCameraId == -1 && this.cameraInfos[index].facing == 1) {
                    this.frontCameraId = index;
                    this.frontCameraInfo = this.cameraInfos[index];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            // On failure, ids 0 and 1 are assumed for back and front, while the count and infos
            // keep whatever was set before the exception.
            this.backCameraId = 0;
            this.frontCameraId = 1;
        }

    }

    public CameraController.CameraProxy getCamera() {
        return this.camera;
    }

    public int getNumberOfCameras() {
        return this.numberOfCameras;
    }

    public Camera.CameraInfo[] getCameraInfos() {
        return this.cameraInfos;
    }

    /**
     * Returns the held proxy and opens a new one only when none is held or a different id is
     * requested. If opening throws a RuntimeException, it posts CameraOpenFailedEvent and returns
     * null. A double open is logged and dumped, but the method still continues.
     */
    public synchronized CameraController.CameraProxy openCamera(int id) throws CameraSetupException {
        // Records the previously held device before anything changes.
        recordState(id, this.camera);
        if (this.inUse) {
            Log.e("Camera_CameraHolder", "double open");
            dumpStates();
        }

        Logger.debug("Camera_CameraHolder", "open camera id = " + id);
        // Switching ids releases the old device first. For example, holding 0 and asking for 1
        // releases 0, then opens 1.
        if (this.camera != null && this.cameraId != id) {
            this.camera.release();
            this.camera = null;
            this.cameraId = -1;
        }

        if (this.camera == null) {
            try {
                Log.v("Camera_CameraHolder", "open camera " + id);
                if (cachedCameraInfos == null) {
                    this.camera = CameraDeviceManager.getInstance().open(id);
                } else {
                    if (cachedCameras == null) {
                        CameraEventBus.getDefault().post(new CameraOpenFailedEvent());
                    }

                    this.camera = cachedCameras[id];
                }

                this.cameraId = id;
            } catch (RuntimeException e) {
                Logger.error("Camera_CameraHolder", "fail to connect Camera: " + e);
                CameraEventBus.getDefault().post(new CameraOpenFailedEvent());
                return null;
            }

            // Parameters are captured on a fresh open, so a later reconnect can restore them.
            this.parameters = this.camera.getParameters();
        } else {
            try {
                // A failed reconnect posts CameraOpenFailedEvent, but the saved parameters are
                // still applied and the camera is still returned.
                this.camera.reconnect();
            } catch (IOException e) {
                Logger.error("Camera_CameraHolder", "reconnect failed.");
                CameraEventBus.getDefault().post(new CameraOpenFailedEvent());
            }

            this.camera.setParameters(this.parameters);
        }

        this.inUse = true;
        // Cancels any pending delayed release, so the reopened camera is not closed under its new
        // user.
        this.handler.removeMessages(1);
        this.releaseDeadline = 0L;
        return this.camera;
    }

    /**
     * Opens only when the camera is not in use, and otherwise returns the held proxy. Any
     * exception from openCamera, including CameraSetupException, posts CameraOpenFailedEvent and
     * returns null.
     */
    public synchronized CameraController.CameraProxy getOrOpenCamera(int id) {
        try {
            if (!this.inUse) {
                return this.openCamera(id);
            }
        } catch (Exception e) {
            CameraEventBus.getDefault().post(new CameraOpenFailedEvent());
            return null;
        }

        return this.camera;
    }

    // Releases the camera now, or stops it and schedules the release while the keep-alive deadline has not passed.
    public synchronized void release() {
        // Recorded before the fields are cleared, so the entry shows the device being released.
        recordState(this.cameraId, this.camera);
        if (this.camera != null) {
            Logger.debug("Camera_CameraHolder", "release");
            long now = System.currentTimeMillis();
            // For example, with 2000 ms left before the deadline, the preview is stopped and
            // message 1 is posted to fire after 2000 ms. The handler then calls release again if
            // the camera is still unused.
            if (now < this.releaseDeadline) {
                // inUse is cleared only once, so a second release inside the window does not stop
                // the preview again, though it still posts another message.
                if (this.inUse) {
                    this.inUse = false;
                    this.camera.stopPreview();
                }

                this.handler.sendEmptyMessageDelayed(1, this.releaseDeadline - now);
            } else {
                // A full release also drops the saved parameters, so the next open reads fresh
                // ones.
                this.inUse = false;
                this.camera.release();
                this.camera = null;
                this.parameters = null;
                this.cameraId = -1;
            }

        }
    }

    public int getBackCameraId() {
        return this.backCameraId;
    }

    public int getFrontCameraId() {
        return this.frontCameraId;
    }

    public boolean hasFrontCamera() {
        return this.frontCameraId != -1;
    }

    public boolean hasBackCamera() {
        return this.backCameraId != -1;
    }

    public android.hardware.Camera.CameraInfo getFrontCameraInfo() {
        return this.frontCameraInfo;
    }

    public android.hardware.Camera.CameraInfo getBackCameraInfo() {
        return this.backCameraInfo;
    }

    /**
     * With exactly one camera, the id comes back unchanged. Otherwise the front id maps to the
     * back id, and any other id maps to the front id. For example, with back 0 and front 1, 1
     * becomes 0 and 0 becomes 1.
     */
    public int toggleCameraId(int id) {
        if (this.getNumberOfCameras() != 1) {
            if (id == this.getFrontCameraId()) {
                id = this.getBackCameraId();
            } else {
                id = this.getFrontCameraId();
            }
        }

        return id;
    }

    /**
     * Runs on the CameraHolder thread and handles message 1, the delayed release.
     */
    class CameraHandler extends Handler {
        CameraHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 1:
                    // Takes the holder's lock, so the inUse check and the release cannot
                    // interleave with openCamera. Entering the synchronized release from here
                    // works because Java monitors are reentrant.
                    synchronized (CameraHolder.this) {
                        if (!CameraHolder.this.inUse) {
                            CameraHolder.this.release();
                        }
                    }
                default:
            }
        }
    }

    /**
     * One history entry: the time, the camera id, the device's string form and the calling stack.
     */
    static class CameraState {
        long timestamp;
        int cameraId;
        /**
         * Holds "(null)" when no device was held.
         */
        String cameraDevice;
        String[] stackTrace;

        private CameraState() {
        }
    }
}
