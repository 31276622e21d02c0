/*
 * Clamping helper for keeping a focus ring's coordinates inside the preview; for example,
 * clamp(-5, 0, 100) gives 0 and clamp(150, 0, 100) gives 100.
 */
package unnamed;

/**
 * Arithmetic for placing the focus ring.
 */
public class FocusUtils {

    /** value limited to [min, max]; max wins when min > max. */
    public static int clamp(int value, int min, int max) {
        return Math.min(Math.max(value, min), max);
    }
}
