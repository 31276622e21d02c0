/*
 * Sensor callbacks overwrite a volatile field, so getOrientation sees the latest value from any
 * thread. Reports arrive only after enable() is called.
 */
package unnamed;

import android.content.Context;
import android.view.OrientationEventListener;

/**
 * The device orientation in degrees, rounded to 0, 90, 180 or 270; the display rotation until the
 * sensor reports.
 */
public class OrientationListener extends OrientationEventListener {
    private volatile int orientation;

    public OrientationListener(Context context, int displayRotation) {
        super(context);
        this.orientation = displayRotation;
    }

    @Override
    public void onOrientationChanged(int degrees) {
        if (degrees != ORIENTATION_UNKNOWN) {
            // Rounds to the nearest quarter turn: 44 gives 0, 46 gives 90, and 350 gives 360 % 360
            // = 0.
            orientation = (degrees + 45) / 90 * 90 % 360;
        }
    }

    public int getOrientation() {
        return orientation;
    }
}
