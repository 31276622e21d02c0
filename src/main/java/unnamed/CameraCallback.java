/*
 * Callbacks for camera lifecycle events: preview start and stop, touch focus, capture and release.
 */
package unnamed;

public interface CameraCallback {
    
	void onPreviewStart();
	void onFocusTouch(float x, float y, int width, int height, boolean focusNow);
    void onPreviewStop();
    void onCaptureStart();
    void onCaptureEnd();
    void onRelease();

}
