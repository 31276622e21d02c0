/*
 * Mutable pair of pixel dimensions; the fields are public and can be changed after construction.
 */
package unnamed;

/** A width and height in pixels, of a video frame or a window. */
public class FrameSize {
    public int width;
    public int height;

    public FrameSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
