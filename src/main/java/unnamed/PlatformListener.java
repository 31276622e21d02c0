/*
 * Base callback with empty bodies, so a caller overrides only the outcomes it needs; action tells
 * which platform action the outcome belongs to, and data carries any extra values.
 */
package unnamed;

/**
 * Receives the outcome of a platform's actions: a result (code 0 is success, -1001 started) or a
 * cancel.
 */
public class PlatformListener {

    public void onResult(BasePlatform platform, int action, PlatformError result, Object... data) {
    }

    public void onCancel(BasePlatform platform, int action) {
    }
}
