/*
 * Converts colours between "rrggbb" hex strings, float channels in 0..1 and packed ARGB ints.
 * parseHexColor splits a string into three two-character pairs, and hexPairToInt turns each pair
 * into 0..255. The results are then scaled to 0..1 with alpha 1. packArgb goes the other way, from
 * floats to an Android colour int.
 */
package unnamed;

import android.graphics.Color;
import android.text.TextUtils;

public class ColorUtils {

    /**
     * Fifteen lowercase six-digit colours without a leading '#', the form parseHexColor reads.
     */
    public static final String[] PALETTE = new String[] { "c4ff30", "00b200", "00f3d4", "00b2f5", "0034c4", "955aff",
            "ff9eff", "ff6c97", "e84057", "bb0000", "ff6e3f", "fdff2c", "deb894", "999999", "000000" };

    /**
     * Each channel is multiplied by 255 and truncated, so inputs are expected in 0..1: 0.5 gives
     * 127 and 1.0 gives 255.
     */
    public static int packArgb(float alpha, float red, float green, float blue) {
        int a = (int) (alpha * 255);
        int r = (int) (red * 255);
        int g = (int) (green * 255);
        int b = (int) (blue * 255);

        return Color.argb(a, r, g, b);
    }

    // "rrggbb" ==> float[]{ r, g, b, 1 } with each channel scaled to 0..1
    public static void parseHexColor(float[] colors, String colorString) {

        // Null, empty or shorter than six characters falls back to black. Characters after the
        // sixth are ignored, and colors must hold at least four entries.
        if (TextUtils.isEmpty(colorString) || colorString.length() < 6)
            colorString = "000000";
        char[] charArray = new char[6];
        colorString.getChars(0, 6, charArray, 0);
        // Each channel is two characters, so pair k sits at indexes 2k and 2k+1; for "00b2f5"
        // green reads 'b' and '2'.
        int divid = 2;
        String[] colorArray = new String[divid];

        for (int s = 0; s < divid; s++) {
            colorArray[s] = String.valueOf(charArray[s + 0 * divid]);
        }
        colors[0] = hexPairToInt(colorArray);
        for (int s = 0; s < divid; s++) {
            colorArray[s] = String.valueOf(charArray[s + 1 * divid]);
        }
        colors[1] = hexPairToInt(colorArray);

        for (int s = 0; s < divid; s++) {
            colorArray[s] = String.valueOf(charArray[s + 2 * divid]);
        }
        colors[2] = hexPairToInt(colorArray);
        // Alpha is set to 255 so the division loop below turns it into 1 along with the channels;
        // "00b2f5" ends as about {0, 0.698, 0.961, 1}.
        colors[3] = 255.f;
        for (int s = 0; s < 4; s++) {
            colors[s] = colors[s] / (float) 255.0;
        }

    }

    /**
     * Only digits and lowercase a to f are matched; any other character, uppercase included,
     * leaves its digit at 0.
     */
    public static int hexPairToInt(String[] arry) {

        int[] cArry = new int[2];
        for (int i = 0; i < 2; i++) {
            if (arry[i].equals("0")) {
                cArry[i] = 0;
            } else if (arry[i].equals("1")) {
                cArry[i] = 1;
            } else if (arry[i].equals("2")) {
                cArry[i] = 2;
            } else if (arry[i].equals("3")) {
                cArry[i] = 3;
            } else if (arry[i].equals("4")) {
                cArry[i] = 4;
            } else if (arry[i].equals("5")) {
                cArry[i] = 5;
            } else if (arry[i].equals("6")) {
                cArry[i] = 6;
            } else if (arry[i].equals("7")) {
                cArry[i] = 7;
            } else if (arry[i].equals("8")) {
                cArry[i] = 8;
            } else if (arry[i].equals("9")) {
                cArry[i] = 9;
            } else if (arry[i].equals("a")) {
                cArry[i] = 10;
            } else if (arry[i].equals("b")) {
                cArry[i] = 11;
            } else if (arry[i].equals("c")) {
                cArry[i] = 12;
            } else if (arry[i].equals("d")) {
                cArry[i] = 13;
            } else if (arry[i].equals("e")) {
                cArry[i] = 14;
            } else if (arry[i].equals("f")) {
                cArry[i] = 15;
            }
            // Weights the first digit by 16 and the second by 1: for "b2" that is 11*16 + 2 = 178.
            cArry[i] = (1 - i) * 16 * cArry[i] + (cArry[i] * i);
        }
        int rel = cArry[0] + cArry[1];
        return rel;
    }
}
