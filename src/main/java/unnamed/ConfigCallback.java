/*
 * Declares only default methods, empty or returning null, so an implementation overrides just the
 * events and size choices it needs and leaves the rest as no-ops. Because every method has a body,
 * adding a new hook here does not break existing implementations.
 */
package unnamed;

import java.util.ArrayList;

/**
 * Told of each step of a camera preview that PreviewModes configures: opening, preview start and
 * stop, errors, frames, and asked which picture size (sizes) and preview size (sizes, picture size)
 * to use; null leaves the choice to the camera model.
 */
public interface ConfigCallback {

    default void onCameraOpening() {
    }

    default void onCameraOpened() {
    }

    default void onCameraError() {
    }

    default void onPreviewConfigured() {
    }

    default void onPreviewSizeChanged(int width, int height) {
    }

    default void onPreviewStarted() {
    }

    default void afterPreviewStarted() {
    }

    default void onPreviewStopping() {
    }

    default void onPreviewStopped() {
    }

    default void onPreviewCallbacksStopped() {
    }

    default void onResourcesReleased() {
    }

    default void onPreviewFrame(byte[] data) {
    }

    default CameraSize selectSize(ArrayList<CameraSize> sizes) {
        return null;
    }

    default CameraSize selectSize(ArrayList<CameraSize> sizes, CameraSize current) {
        return null;
    }
}
