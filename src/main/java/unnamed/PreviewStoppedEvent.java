package unnamed;

/** Posted when a capture finds no open camera: the preview counts as stopped. */
public class PreviewStoppedEvent {
}
