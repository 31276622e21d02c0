/*
 * Detects shakes from the default accelerometer and forwards each one to the registered
 * ShakeListener. register subscribes at the normal rate and stores the listener. onSensorChanged
 * compares each sampled reading with the previous one and calls onShake when the change is fast
 * enough.
 */
package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorManager;
import android.util.FloatMath;

public class ShakeSensorListener extends SensorDetector {
    private SensorManager sensorManager;
    private Sensor accelerometer;
    private ShakeListener listener;
    private long lastTime;
    float lastX;
    float lastY;
    float lastZ;
    float[] values = new float[3];
    private Context context;
    /**
     * Default shake sensitivity. register replaces it only with a positive value.
     */
    public int threshold = 80;

    public ShakeSensorListener(Context context) {
        super(context);
        this.context = context;
        this.sensorManager = (SensorManager) this.context.getApplicationContext().getSystemService("sensor");
        // Type 1 is Sensor.TYPE_ACCELEROMETER. getDefaultSensor returns null on devices without
        // one.
        this.accelerometer = this.sensorManager.getDefaultSensor(1);
    }

    @Override
    public void register(ShakeListener listener, int threshold) {
        if (threshold > 0) {
            this.threshold = threshold;
        }

        // Rate 3 is SENSOR_DELAY_NORMAL.
        this.sensorManager.registerListener(this, this.accelerometer, 3);
        this.listener = listener;
    }

    @Override
    public void unregister(ShakeListener listener) {
        // Unregisters this object from every sensor. The listener argument is ignored.
        this.sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    // Samples the accelerometer at most every 100 ms and reports a shake when the scaled change rate exceeds the threshold.
    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == 1) {
            long now = System.currentTimeMillis();
            long elapsed = now - this.lastTime;
            // The first event sees lastTime 0, so elapsed is huge and the speed is near 0, and it
            // only seeds the previous reading. Later, a total change of 10 over 100 ms gives 10 /
            // 100 * 10000 = 1000, above the default 80.
            if (elapsed >= 100L) {
                this.lastTime = now;
                this.values = event.values;
                float deltaX = this.values[0] - this.lastX;
                float deltaY = this.values[1] - this.lastY;
                float deltaZ = this.values[2] - this.lastZ;
                this.lastX = this.values[0];
                this.lastY = this.values[1];
                this.lastZ = this.values[2];
                float speed = FloatMath.sqrt(deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ) / (float) elapsed * 10000.0F;
                if (speed > (float) this.threshold) {
                    this.onShake();
                }
            }
        }

    }

    public void onShake() {
        this.listener.onShake();
    }
}
