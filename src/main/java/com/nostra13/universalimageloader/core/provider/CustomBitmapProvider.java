/*
 * Supplies the GIF decoder with frame bitmaps and scratch arrays. It holds a single mutable Bitmap
 * and hands it out again for as long as the requested width and height match it. A bitmap passed
 * to release becomes that held bitmap, so frames cycle through one slot rather than a pool. Byte
 * arrays come from the data field only when it is already long enough, and int arrays are always
 * freshly allocated.
 */
package com.nostra13.universalimageloader.core.provider;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.decode.GifDecoder;

public class CustomBitmapProvider implements GifDecoder.BitmapProvider {

    /**
     * The one bitmap handed out by obtain; consecutive obtain calls with the same width and height
     * return this same object, whether or not it was released.
     */
    Bitmap bitmapCopy;
    byte[] data;
    DisplayImageOptions mOptions;

    public CustomBitmapProvider() {
    }

    public CustomBitmapProvider(DisplayImageOptions options) {
        mOptions = options;
    }

    public CustomBitmapProvider(Bitmap bitmap, DisplayImageOptions options) {
        mOptions = options;
        if (bitmap != null) {
            // Needs non-null options whenever bitmap is non-null, since the decoding options are
            // read without a check; the copy is mutable so the decoder can draw into it.
            bitmapCopy = bitmap.copy(mOptions.getDecodingOptions().inPreferredConfig, true);
        }
    }

    @Override
    public Bitmap obtain(int width, int height, Bitmap.Config format) {
        // Only width and height are compared, so a held bitmap of another config is returned even
        // when format differs.
        if (bitmapCopy == null
                || bitmapCopy.getWidth() != width
                || bitmapCopy.getHeight() != height) {
            // Bitmap.createBitmap throws IllegalArgumentException for a width or height of zero or
            // less.
            Bitmap bitmap = Bitmap.createBitmap(width,
                    height,
                    format);
            if (bitmap != null) {
                if (mOptions != null) {
                    // The mutable copy takes the options' preferred config over the requested
                    // format; the temporary is recycled afterwards, and if copy yields null then
                    // obtain returns null.
                    bitmapCopy = bitmap.copy(mOptions.getDecodingOptions().inPreferredConfig, true);
                } else {
                    bitmapCopy = bitmap.copy(format, true);
                }
                bitmap.recycle();
            }
        }

        return bitmapCopy;
    }

    @Override
    public void release(Bitmap bitmap) {
        // Recycled bitmaps are ignored, so a dead bitmap never becomes the next frame.
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmapCopy = bitmap;
        }
    }

    @Override
    public byte[] obtainByteArray(int size) {
        // With data of length 100, a request of 80 returns data itself, while a request of 120
        // returns a new 120-byte array that is not kept.
        if (data == null || data.length < size) {
            byte[] result = new byte[size];
            return result;
        }
        return data;
    }

    @Override
    public void release(byte[] bytes) {
        data = null;
    }

    @Override
    public int[] obtainIntArray(int size) {
        int[] result = new int[size];
        return result;
    }

    @Override
    public void release(int[] array) {

    }
}
