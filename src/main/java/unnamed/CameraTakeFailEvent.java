package unnamed;

/** Posted when a picture could not be taken; the camera fragments re-enable their shutter. */
public class CameraTakeFailEvent extends CameraErrorEvent {
}
