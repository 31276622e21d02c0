/*
 * Maps raw device orientation degrees to one of four rotation angles and passes each to an
 * optional listener. The application context is used instead of the caller's context. Events
 * arrive only after enable(), as with any OrientationEventListener.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

public class ScreenRotationListener extends OrientationEventListener {
    private OnRotationChangedListener listener;

    public ScreenRotationListener(Context context) {
        super(context.getApplicationContext());
    }

    @Override
    public void onOrientationChanged(int orientation) {
        int rotationAngle;
        
        // Ranges: (45,135] gives 180, (135,225] gives 270 and (225,315] gives 0. Everything else
        // gives 90, including 0 to 45, values above 315 and ORIENTATION_UNKNOWN (-1). Example: 100
        // gives 180.
        if (orientation > 45 && orientation <= 135) {
            rotationAngle = 180;
        } else if (orientation > 135 && orientation <= 225) {
            rotationAngle = 270;
        } else if (orientation > 225 && orientation <= 315) {
            rotationAngle = 0;
        } else {
            rotationAngle = 90;
        }

        // With no listener set, events are computed and dropped.
        if (listener != null) {
            listener.onRotationChanged(rotationAngle);
        }
    }

    public void setListener(OnRotationChangedListener listener) {
        this.listener = listener;
    }

    public interface OnRotationChangedListener {
        void onRotationChanged(int rotationAngle);
    }
}
