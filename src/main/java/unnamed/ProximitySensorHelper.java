package unnamed;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

/**
 * 监听距离传感器，通知接近或远离
 */
public class ProximitySensorHelper implements SensorEventListener {
  private static final String TAG = ProximitySensorHelper.class.getSimpleName();
  private SensorManager sensorManager;//手机的监听设备距离的类
  /**
   * -1 marks that no reading has come in yet.
   */
  private float lastDistance = -1;
  private float maxRange;

  private ProximityListener listener;

  /**
   * 构造方法
   */
  public ProximitySensorHelper(Context context, ProximityListener listener) {
    sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    this.listener = listener;
  }

  /**
   * 注册感应器监听
   */
  public void startListening() {
    // get a proximity sensor
    Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
    if (sensor != null) {
      // maxRange is the threshold below which a reading counts as near.
      maxRange = sensor.getMaximumRange();
      sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  /**
   * 注销感应器监听
   */
  public void stopListening() {
    // Safe to call even if no sensor was registered.
    sensorManager.unregisterListener(this);
  }

  @Override public void onAccuracyChanged(Sensor sensor, int accuracy) {
  }

  @Override public void onSensorChanged(SensorEvent event) {
    if (listener == null) {
      return;
    }
    float distance = event.values[0];
    // The first reading is recorded.
    if (lastDistance == -1) {
      lastDistance = distance;
    }
    // Readings below the sensor's maximum range count as near; lastDistance is never updated after that.
    if (distance < maxRange) {
      listener.onNear();
    } else {
      listener.onFar();
    }
  }
}
