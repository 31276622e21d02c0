/*
 * Creates ShakeSensorListener instances bound to the application context, and caches the system
 * SensorManager the first time one is created.
 */
package unnamed;

import android.hardware.SensorManager;

public class SensorProvider {
    private SensorManager sensorManager;

    public SensorProvider() {
    }

    public SensorDetector createListener() {
        // The returned manager is discarded. The call only fills the cached field.
        this.getSensorManager();
        return new ShakeSensorListener(AppContext.get());
    }

    private SensorManager getSensorManager() {
        if (this.sensorManager == null) {
            // "sensor" is the value of Context.SENSOR_SERVICE.
            this.sensorManager = (SensorManager) AppContext.get().getApplicationContext().getSystemService("sensor");
        }

        return this.sensorManager;
    }
}
