/*
 * A single lazily created manager keeps in current the last CameraProxy that open returned.
 * Queries read that proxy's parameters through parameters(). Setters change those parameters, but
 * only zoom, flash and rotation commit at once; focus mode, focus and metering areas and the fps
 * range wait for commitParameters or applyParameters. onReleased clears current when the proxy
 * that goes away is still the current one.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

import java.util.List;

import unnamed.CameraController.CameraProxy;

/**
 * The process-wide camera device: opens an android.hardware.Camera as a CameraProxy (CameraHolder
 * keeps it) and applies the fragments' settings to the one opened last. Every call without an
 * open camera does nothing and reports "unsupported".
 */
public class CameraDeviceManager {
    /**
     * Created lazily in getInstance under the class lock, so every caller shares one manager.
     */
    private static CameraDeviceManager instance;
    /**
     * The proxy from the latest open; null before any open and after its release is reported.
     */
    private CameraProxy current;

    public static synchronized CameraDeviceManager getInstance() {
        if (instance == null) {
            instance = new CameraDeviceManager();
        }
        return instance;
    }

    /**
     * Reads the camera's facing and mounting orientation before opening it; the new proxy becomes
     * current, and every later call acts on it.
     */
    public synchronized CameraProxy open(int id) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(id, info);
        current = new CameraProxy(Camera.open(id), info);
        return current;
    }

    /**
     * Clears current only when the released proxy is still the current one, so releasing an older
     * proxy leaves a newer camera in use.
     */
    synchronized void onReleased(CameraProxy proxy) {
        if (current == proxy) {
            current = null;
        }
    }

    /** Releases through CameraHolder, which owns the device. */
    public void release() {
        CameraHolder.getInstance().release();
    }

    /**
     * Null stands for no open camera, and every query below turns that into null, 0 or false.
     */
    private Camera.Parameters parameters() {
        return current == null ? null : current.getParameters();
    }

    public void reloadParameters() {
        if (current != null) {
            current.reloadParameters();
        }
    }

    /**
     * The same as reloadParameters under a second name.
     */
    public void refreshParameters() {
        reloadParameters();
    }

    public void commitParameters() {
        if (current != null) {
            current.commitParameters();
        }
    }

    /**
     * The same as commitParameters under a second name.
     */
    public void applyParameters() {
        commitParameters();
    }

    public boolean isFrontFacing() {
        return current != null && current.info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT;
    }

    public boolean isFrontCamera() {
        return isFrontFacing();
    }

    public boolean isBackCamera() {
        return current != null && current.info.facing == Camera.CameraInfo.CAMERA_FACING_BACK;
    }

    /**
     * True only when FOCUS_MODE_AUTO is listed, so a camera that offers only continuous modes
     * reports false.
     */
    public boolean isAutoFocusSupported() {
        Camera.Parameters p = parameters();
        List<String> modes = p == null ? null : p.getSupportedFocusModes();
        return modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_AUTO);
    }

    /**
     * Either an on mode or a torch mode is enough to count as flash support.
     */
    public boolean isFlashSupported() {
        Camera.Parameters p = parameters();
        List<String> modes = p == null ? null : p.getSupportedFlashModes();
        return modes != null && (modes.contains(Camera.Parameters.FLASH_MODE_ON)
                || modes.contains(Camera.Parameters.FLASH_MODE_TORCH));
    }

    /**
     * Counts as supported when the camera can report at least one face.
     */
    public boolean isFaceDetectionSupported() {
        Camera.Parameters p = parameters();
        return p != null && p.getMaxNumDetectedFaces() > 0;
    }

    /** Rotation goes into the picture parameters, so it needs an open camera. */
    public boolean canSetRotation(boolean glSurfaceViewMode) {
        // glSurfaceViewMode is not read; the answer depends only on whether a camera is open.
        return current != null;
    }

    public int getZoom() {
        Camera.Parameters p = parameters();
        return p == null ? 0 : p.getZoom();
    }

    public boolean isZoomSupported() {
        Camera.Parameters p = parameters();
        return p != null && p.isZoomSupported();
    }

    public int getMaxZoom() {
        Camera.Parameters p = parameters();
        return p == null ? 0 : p.getMaxZoom();
    }

    /** Sets and commits a zoom within 0..getMaxZoom. */
    public void setZoom(int zoom) {
        // For example, with getMaxZoom at 30 a request of 45 sets 30 and -5 sets 0; without zoom
        // support nothing is set or committed.
        if (isZoomSupported()) {
            parameters().setZoom(Math.max(0, Math.min(zoom, getMaxZoom())));
            commitParameters();
        }
    }

    public List<int[]> getSupportedPreviewFpsRange() {
        Camera.Parameters p = parameters();
        return p == null ? null : p.getSupportedPreviewFpsRange();
    }

    public void setPreviewFpsRange(int[] range) {
        Camera.Parameters p = parameters();
        if (p != null) {
            // range[0] is the minimum and range[1] the maximum, as getSupportedPreviewFpsRange
            // lists them; nothing is committed here.
            p.setPreviewFpsRange(range[0], range[1]);
        }
    }

    /** Sets and commits a mode the device lists; other modes are ignored. */
    public void setFlashMode(String mode) {
        Camera.Parameters p = parameters();
        List<String> modes = p == null ? null : p.getSupportedFlashModes();
        if (modes != null && modes.contains(mode)) {
            p.setFlashMode(mode);
            commitParameters();
        }
    }

    /** Set only: the caller commits. */
    public void setFocusMode(String mode) {
        Camera.Parameters p = parameters();
        List<String> modes = p == null ? null : p.getSupportedFocusModes();
        if (modes != null && modes.contains(mode)) {
            p.setFocusMode(mode);
        }
    }

    public void setFocusAreas(List<Camera.Area> areas) {
        Camera.Parameters p = parameters();
        // Devices that report no focus areas skip the call; the areas are not committed here, like
        // the focus mode.
        if (p != null && p.getMaxNumFocusAreas() > 0) {
            p.setFocusAreas(areas);
        }
    }

    public void setMeteringAreas(List<Camera.Area> areas) {
        Camera.Parameters p = parameters();
        // The same guard for metering areas, which are also left uncommitted.
        if (p != null && p.getMaxNumMeteringAreas() > 0) {
            p.setMeteringAreas(areas);
        }
    }

    public void setRotation(int rotation) {
        if (current != null) {
            // Rotation goes through the proxy and is committed at once, unlike the focus setters.
            current.setRotation(rotation);
            current.commitParameters();
        }
    }

    /** Turns the device orientation (degrees) into the picture rotation of the open camera. */
    public void setOrientation(int orientation) {
        // A negative orientation is ignored and nothing changes.
        if (current == null || orientation < 0) {
            return;
        }
        // Rounds to the nearest multiple of 90: 100 becomes 90, 44 becomes 0 and 350 becomes 360.
        orientation = (orientation + 45) / 90 * 90;
        // A front camera subtracts the device angle and a back camera adds it, both modulo 360. A
        // back sensor at 90 with the device at 90 gives 180; a front sensor at 270 with the device
        // at 90 also gives 180.
        int rotation = isFrontFacing() ? (current.info.orientation - orientation + 360) % 360
                : (current.info.orientation + orientation) % 360;
        setRotation(rotation);
    }

    public void setErrorCallback(Camera.ErrorCallback callback) {
        if (current != null) {
            current.getCamera().setErrorCallback(callback);
        }
    }

    public void setPreviewCallback(Camera.PreviewCallback callback) {
        if (current != null) {
            current.getCamera().setPreviewCallback(callback);
        }
    }

    /** Queues one frame buffer; the callback hands each buffer back after use. */
    public void setPreviewCallbackWithBuffer(Camera.PreviewCallback callback) {
        if (current == null) {
            return;
        }
        Camera camera = current.getCamera();
        camera.setPreviewCallbackWithBuffer(callback);
        Camera.Parameters p = current.getParameters();
        // A null callback clears the buffered callback and adds no buffer.
        if (callback != null && p != null && p.getPreviewSize() != null) {
            Camera.Size size = p.getPreviewSize();
            int bits = android.graphics.ImageFormat.getBitsPerPixel(p.getPreviewFormat());
            // One frame at the preview size with at least 12 bits per pixel, so a format whose bit
            // count is unknown still gets a buffer. For 1280x720 at 12 bits that is 1280*720*12/8
            // = 1,382,400 bytes.
            camera.addCallbackBuffer(new byte[size.width * size.height * Math.max(bits, 12) / 8]);
        }
    }

    public void autoFocus(Camera.AutoFocusCallback callback) {
        if (current != null) {
            current.getCamera().autoFocus(callback);
        }
    }

    public void cancelAutoFocus() {
        if (current != null) {
            current.getCamera().cancelAutoFocus();
        }
    }

    /** A silent picture passes no shutter callback, so no shutter sound is asked for. */
    public void takePicture(Camera.PictureCallback jpeg, boolean silent) {
        if (current != null) {
            // The raw callback is always null, so only the JPEG callback receives picture data.
            current.getCamera().takePicture(silent ? null : new Camera.ShutterCallback() {
                @Override
                public void onShutter() {
                }
            }, null, jpeg);
        }
    }

    public void setPreviewTexture(SurfaceTexture texture) {
        if (current != null) {
            current.setPreviewTexture(texture);
        }
    }

    public void startPreview() {
        if (current != null) {
            current.startPreview();
        }
    }

    public Camera.Size getPreviewSize() {
        Camera.Parameters p = parameters();
        return p == null ? null : p.getPreviewSize();
    }

    public List<Camera.Size> getSupportedPreviewSizes() {
        Camera.Parameters p = parameters();
        return p == null ? null : p.getSupportedPreviewSizes();
    }

    public List<Camera.Size> getSupportedPictureSizes() {
        Camera.Parameters p = parameters();
        return p == null ? null : p.getSupportedPictureSizes();
    }

    /** True while the preview runs at 480 lines or fewer. */
    public boolean isLowResolutionPreview() {
        Camera.Size size = getPreviewSize();
        // For example, 640x480 counts as low resolution and 1280x720 does not.
        return size != null && size.height <= 480;
    }
}
