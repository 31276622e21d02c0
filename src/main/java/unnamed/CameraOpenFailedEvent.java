package unnamed;

/** A camera that could not be opened: a CameraEvent, so the camera fragments handle it as one. */
public class CameraOpenFailedEvent extends CameraEvent {
}
