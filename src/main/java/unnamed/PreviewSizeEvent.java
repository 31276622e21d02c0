/*
 * Immutable event carrying a width and a height, both fixed in the constructor and read directly
 * as public fields.
 */
package unnamed;

/**
 * Posted when the camera preview has been fitted to its final size in pixels.
 */
public class PreviewSizeEvent {
    public final int width;
    public final int height;

    public PreviewSizeEvent(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
