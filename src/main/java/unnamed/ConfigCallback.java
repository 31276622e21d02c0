package unnamed;

import java.util.ArrayList;

/**
 * Told of each step of a camera preview that PreviewModes configures: opening, preview start and
 * stop, errors, frames, and asked which preview size to use.
 */
public interface ConfigCallback {

    void onCameraOpening();

    void onCameraOpened();

    void onCameraError();

    void onPreviewConfigured();

    void onPreviewSizeChanged(int width, int height);

    void onPreviewStarted();

    void afterPreviewStarted();

    void onPreviewStopping();

    void onPreviewStopped();

    void onPreviewCallbacksStopped();

    void onResourcesReleased();

    void onPreviewFrame(byte[] data);

    CameraSize selectSize(ArrayList<CameraSize> sizes);

    CameraSize selectSize(ArrayList<CameraSize> sizes, CameraSize current);
}
