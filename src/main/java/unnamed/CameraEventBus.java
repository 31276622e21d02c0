/*
 * A static wrapper over EventBus.getDefault(); the private constructor keeps it from being
 * instantiated.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

/** The bus camera events go on: the default EventBus, where the camera fragments subscribe. */
public final class CameraEventBus {
    private CameraEventBus() {
    }

    public static EventBus getDefault() {
        return EventBus.getDefault();
    }
}
