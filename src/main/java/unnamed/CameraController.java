/*
 * Declares the camera operations a preview screen needs, such as preview target, zoom, flash,
 * facing, capture and touch focus, and bundles its supporting types: a state enum, constant
 * aliases for it, and CameraProxy, which wraps one opened Camera. CameraProxy reads a local
 * Camera.Parameters copy when it is built, and its setters edit only that copy. Nothing reaches
 * the device until commitParameters runs, either directly or through setParameters. A rotation
 * passed to setRotation is remembered as pending and cleared only by a successful commit. release
 * frees the device and then tells CameraDeviceManager that the proxy is gone.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;

public interface CameraController {
    public void setPreviewTexture(SurfaceTexture texture);

    public void startPreview();

    public Camera.Size getPreviewSize();

    /** What the camera screen (TakePhotoBaseActivity) asks of the fragment showing the camera. */
    boolean supportsZoom();

    int getMaxZoom();

    void setZoom(int zoom);

    boolean hasMultipleCameras();

    boolean isFlashSupported();

    boolean isFacingBack();

    void setFlashMode(String mode);

    void selectCameraIdForFacing(boolean isFront);

    void switchCamera();

    boolean canTakePicture();

    void takePicture(CaptureCallback callback, CameraGlView.SaveMode mode);

    void onTouchFocus(android.view.MotionEvent e, boolean fromTouch);

    /** The process-wide camera device. */
    public static CameraDeviceManager getInstance() {
        return CameraDeviceManager.getInstance();
    }

    public enum CameraState {
        CAMERA_STOPPED, PREVIEW_STOPPED, IDLE, FOCUSING, SNAPSHOT_IN_PROGRESS
    }

    /** The states under the names the camera fragments import. */
    public interface State {
        /**
         * These are aliases to the same enum constants, so comparing them with CameraState values
         * still matches; CAMERA_STOPPED has no alias here.
         */
        CameraState PREVIEW_STOPPED = CameraState.PREVIEW_STOPPED, IDLE = CameraState.IDLE,
                FOCUSING = CameraState.FOCUSING, SNAPSHOT_IN_PROGRESS = CameraState.SNAPSHOT_IN_PROGRESS;
    }

    /**
     * One opened android.hardware.Camera with its working parameters: setters change the held
     * parameters, commitParameters hands them to the device.
     */
    public class CameraProxy {
        private final Camera camera;
        final Camera.CameraInfo info;
        private Camera.Parameters parameters;
        /**
         * -1 means no rotation is waiting; any other value is the last rotation given to
         * setRotation that no successful commit has sent yet.
         */
        private int pendingRotation = -1;

        public CameraProxy(Camera camera, Camera.CameraInfo info) {
            this.camera = camera;
            this.info = info;
            // Reads the device's parameters once; every later setter edits this copy, not the
            // device.
            this.parameters = camera.getParameters();
        }

        public Camera getCamera() {
            return camera;
        }

        public Camera.Parameters getParameters() {
            return parameters;
        }

        public void setParameters(Camera.Parameters parameters) {
            // Replaces the held copy and commits at once, so a rejected set is only logged,
            // exactly as in commitParameters.
            this.parameters = parameters;
            commitParameters();
        }

        public void reloadParameters() {
            // Discards any uncommitted setter changes, but leaves pendingRotation as it is, so
            // isRotationPending can still be true afterwards.
            parameters = camera.getParameters();
        }

        /** A rotation stays pending until the device has accepted it. */
        public void commitParameters() {
            try {
                camera.setParameters(parameters);
                // Reached only when the device accepted the parameters; after a RuntimeException
                // the rotation stays pending and the held copy still carries the rejected values.
                pendingRotation = -1;
            } catch (RuntimeException e) {
                Logger.error("Camera_CameraProxy", "setParameters failed: " + e);
            }
        }

        public void reconnect() throws java.io.IOException {
            camera.reconnect();
        }

        public void release() {
            camera.release();
            // The manager is told only after camera.release() returns; if release throws, the
            // manager is not notified.
            CameraDeviceManager.getInstance().onReleased(this);
        }

        public void startPreview() {
            camera.startPreview();
        }

        public void stopPreview() {
            camera.stopPreview();
        }

        public void setPreviewTexture(SurfaceTexture texture) {
            try {
                // The IOException is logged and swallowed, so callers get no signal that the
                // preview target was not set.
                camera.setPreviewTexture(texture);
            } catch (java.io.IOException e) {
                Logger.error("Camera_CameraProxy", "setPreviewTexture failed: " + e);
            }
        }

        public void setPreviewDisplay(android.view.SurfaceHolder holder) {
            try {
                camera.setPreviewDisplay(holder);
            } catch (java.io.IOException e) {
                Logger.error("Camera_CameraProxy", "setPreviewDisplay failed: " + e);
            }
        }

        public void setDisplayOrientation(int degrees) {
            camera.setDisplayOrientation(degrees);
        }

        public void setPictureSize(int width, int height) {
            parameters.setPictureSize(width, height);
        }

        public void setPreviewSize(int width, int height) {
            parameters.setPreviewSize(width, height);
        }

        public void setRotation(int rotation) {
            // Recorded next to the parameter so that isRotationPending stays true until the next
            // successful commitParameters.
            pendingRotation = rotation;
            parameters.setRotation(rotation);
        }

        public boolean isRotationPending() {
            return pendingRotation != -1;
        }

        public int getPendingRotation() {
            return pendingRotation;
        }
    }
}
