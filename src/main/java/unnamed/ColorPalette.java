/*
 * Returns a new array of twelve fully opaque ARGB colours on each call, so a caller can change its
 * copy without affecting other callers.
 */
package unnamed;

/**
 * @classname ColorPalette
 */


public class ColorPalette {
  public static int[] getWaveColors() {
    return new int[] {
        0xffff5287,
        0xffe68a63,
        0xff52d9d5,
        0xff9263ff,
        0xff6493ff,
        0xff61c5ff,
        0xffa7aebe,
        0xff5fe0a8,
        0xffff9690,
        0xffffb258,
        0xffffcc32,
        0xffff7ec4,
    };
  }
}
