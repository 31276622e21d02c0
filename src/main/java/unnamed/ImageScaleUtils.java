/*
 * A stateless helper that picks one uniform scale factor from the width and height ratios of a
 * target size and a source size.
 */
package unnamed;

/**
 * The one scale that brings a source size to a target size, keeping its aspect ratio.
 */
public final class ImageScaleUtils {
    private ImageScaleUtils() {
    }

    /**
     * With max the result covers the target (the larger of the two ratios), otherwise it fits inside
     * it (the smaller).
     */
    public static float computeFitScale(float targetWidth, float targetHeight, float sourceWidth, float sourceHeight, boolean max) {
        float widthScale = targetWidth / sourceWidth;
        float heightScale = targetHeight / sourceHeight;
        // Example: a 100x100 target and a 200x50 source give ratios 0.5 and 2, so max yields 2
        // (cover) and fit yields 0.5. The division is float, so a zero source side gives an
        // infinite ratio instead of an exception.
        return max ? Math.max(widthScale, heightScale) : Math.min(widthScale, heightScale);
    }
}
