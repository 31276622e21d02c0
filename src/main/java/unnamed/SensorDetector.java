/*
 * Abstract sensor listener that lets a ShakeListener be registered with a threshold and later
 * unregistered. The constructor does not keep its context.
 */
package unnamed;

import android.content.Context;
import android.hardware.SensorEventListener;

public abstract class SensorDetector implements SensorEventListener {
    public SensorDetector(Context context) {
    }

    public abstract void register(ShakeListener listener, int threshold);

    public abstract void unregister(ShakeListener listener);
}
