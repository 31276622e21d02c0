/*
 * Int codes for the three pictures a makeup render saves, numbered 0, 1 and 2.
 */
package com.renvozo.makeup.tool;

/**
 * Which picture a makeup render saved: the foundation layer, the makeup layer or the result.
 */
public class BitmapType {
    public static final int BITMAP_FUONDATION = 0;
    public static final int BITMAP_MAKEUP = 1;
    public static final int BITMAP_RESULT = 2;
}
