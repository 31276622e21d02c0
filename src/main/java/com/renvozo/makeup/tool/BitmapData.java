/*
 * Holds a float array of mask points and offers a static helper that writes a Bitmap to a file
 * path at quality 100. It returns false when creating, opening, flushing or closing the file
 * throws an IOException.
 */
package com.renvozo.makeup.tool;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class BitmapData {
    private float[] mPointMask;

    public float[] getPointMask() {
        return this.mPointMask;
    }

    public void setPointMask(float[] pointMask) {
        this.mPointMask = pointMask;
    }

    public static boolean saveBitmap2SD(Bitmap bmp, String file, Bitmap.CompressFormat format) {
        File f = new File(file);
        try {
            // createNewFile does not fail when the file already exists, and FileOutputStream then
            // overwrites its contents.
            f.createNewFile();
            try {
                FileOutputStream fOut = new FileOutputStream(f);
                bmp.compress(format, 100, fOut);
                try {
                    fOut.flush();
                    fOut.close();
                    return true;
                } catch (IOException e) {
                    return false;
                }
            } catch (FileNotFoundException e1) {
                return false;
            }
        } catch (IOException e2) {
            return false;
        }
    }
}
