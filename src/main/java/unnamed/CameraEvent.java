package unnamed;

/** A camera that could not be used (for example not opened, as when its permission is missing). */
public class CameraEvent extends CameraErrorEvent {
}
