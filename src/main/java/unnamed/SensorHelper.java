/*
 * Accelerometer listener that notices a move followed by stillness and then calls requestAutoFocus
 * on the camera fragment. register must come before events arrive, and unregister ends them. last
 * and moved carry state from one event to the next.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * Gravity sensing for the camera: once the phone has moved and comes to rest again, the
 * fragment is asked to focus anew. The option is the sensor rate (SensorManager.SENSOR_DELAY_*).
 */
public class SensorHelper implements SensorEventListener {
    /** Change of acceleration (m/s^2) on any axis that counts as a move. */
    static final float MOVE_THRESHOLD = 1.5F;
    private CameraCallbacks fragment;
    private SensorManager manager;
    /**
     * Previous reading. It is null until the first event, which is only stored.
     */
    private float[] last;
    /**
     * Set by a jump above MOVE_THRESHOLD and cleared by the next calm reading, which triggers
     * focus.
     */
    private boolean moved;

    public void register(CameraCallbacks fragment, int option) {
        this.fragment = fragment;
        manager = (SensorManager) fragment.getContext().getSystemService(Context.SENSOR_SERVICE);
        Sensor sensor = manager == null ? null : manager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            manager.registerListener(this, sensor, option);
        }
    }

    public void unregister(CameraCallbacks fragment) {
        if (manager != null) {
            manager.unregisterListener(this);
        }
        this.fragment = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Copied because the system may reuse the event's array for later events.
        float[] values = event.values.clone();
        if (last != null) {
            // Largest change on any one axis. Example: last (0, 0, 9.8) and now (2, 0, 9.8) give 2
            // > 1.5, a move. A next reading of (2.1, 0, 9.8) gives 0.1, so focus is requested
            // once.
            float delta = Math.max(Math.abs(values[0] - last[0]),
                    Math.max(Math.abs(values[1] - last[1]), Math.abs(values[2] - last[2])));
            if (delta > MOVE_THRESHOLD) {
                moved = true;
            } else if (moved && fragment != null) {
                moved = false;
                fragment.requestAutoFocus();
            }
        }
        last = values;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
