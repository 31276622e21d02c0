/*
 * Interpolates all four 8-bit channels independently, alpha included.
 */
package unnamed;

/**
 * Blends two ARGB colours channel by channel.
 */
class ColorEvaluator {

    /**
     * The colour that lies fraction of the way from start to end: 0 gives start, 1 gives end.
     */
    static int evaluate(int start, int end, float fraction) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            int from = (start >>> shift) & 0xff;
            int to = (end >>> shift) & 0xff;
            // For 0xFF000000 to 0xFFFFFFFF at 0.5, each colour byte becomes 0 + round(127.5) = 128
            // and alpha stays 255, giving 0xFF808080.
            result |= ((from + Math.round((to - from) * fraction)) & 0xff) << shift;
        }
        return result;
    }
}
