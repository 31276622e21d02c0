/*
 * Returns a new, unregistered SensorHelper on every build call.
 */
package unnamed;

/** Makes the camera fragment's SensorHelper. */
public class SensorHelperBuilder {
    public SensorHelper build() {
        return new SensorHelper();
    }
}
