/*
 * Contract that CameraPhotoFragment and CameraVideoFragment both implement, so callers can query
 * busy, ready, paused and previewing state and drive dialogs, progress and resets the same way in
 * either mode.
 */
package unnamed;

import android.content.Context;

import com.renvozo.camera.ui.PreviewFrameLayout;

public interface CameraModeHost {
    /**
     * Both implementations return the photo-taken flag set through setPhotoTaken.
     */
    boolean isBusy();

    /** Fragment.isResumed of the fragment that hosts the camera. */
    boolean isResumed();

    void showDialog(Context context, int resId);

    void showPermissionDialog(String tip);

    void setProgress(int progress);

    PreviewFrameLayout getPreviewFrameLayout();

    void setStartTime(int startTime);

    boolean isReady();

    boolean isPaused();

    boolean isPreviewing();

    void stopPreview();

    void setLoading(boolean loading);

    void resetState();

    void setPhotoTaken(boolean hasTaken);

    long getElapsed();
}
