/*
 * Both overloads take an image, a LUT file path and a strength, ignore all three and return false,
 * so the image is always left unfiltered.
 */
package com.renvozo.core.processor;

import android.graphics.Bitmap;

import com.renvozo.core.types.NativeBitmap;

/**
 * Plain stand-in for the program's native LUT filter renderer, which can't be had: it leaves
 * the pixels as they are and returns false (not rendered).
 */
public class FilterProcessor {

    public static boolean renderLutProc(Bitmap image, String lutPath, float alpha) {
        return false;
    }

    public static boolean renderLutProc(NativeBitmap image, String lutPath, float alpha) {
        return false;
    }
}
