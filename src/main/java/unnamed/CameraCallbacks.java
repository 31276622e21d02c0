package unnamed;

/** What the camera's helpers (SensorHelper) ask of the camera fragment. */
public interface CameraCallbacks {
    /** The fragment's context, for the sensors. */
    android.content.Context getContext();

    /** Focus again, at the centre, when the fragment allows it. */
    void requestAutoFocus();
}
