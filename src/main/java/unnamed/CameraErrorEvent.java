package unnamed;

/** Posted on the default EventBus when the camera fails; BaseCameraFragment handles it. */
public class CameraErrorEvent {
}
