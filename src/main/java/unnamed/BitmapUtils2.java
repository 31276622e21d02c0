/*
 * Static helpers over android's Bitmap and BitmapFactory. The several validity and recycle names
 * all go through isValidBitmap. Decoding can read the image's bounds first to choose a sample
 * size. Saving writes through a file stream that is always closed.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/** Checks, decoding, saving and recycling of bitmaps. */
public class BitmapUtils2 {

    /** A bitmap that can still be drawn: there and not recycled. */
    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static boolean isBitmapValid(Bitmap bitmap) {
        return isValidBitmap(bitmap);
    }

    public static boolean isBitmapUsable(Bitmap bitmap) {
        return isValidBitmap(bitmap);
    }

    public static void recycle(Bitmap bitmap) {
        if (isValidBitmap(bitmap)) {
            // Null and already-recycled bitmaps are skipped, so calling this twice is harmless.
            bitmap.recycle();
        }
    }

    public static void recycleBitmap(Bitmap bitmap) {
        recycle(bitmap);
    }

    /** Width and height of the image file, read without decoding its pixels; 0 and 0 if unreadable. */
    public static int[] getImageSize(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        // BitmapFactory leaves -1 in the out fields when it can't read the file; the max turns
        // that into 0.
        return new int[]{Math.max(options.outWidth, 0), Math.max(options.outHeight, 0)};
    }

    public static Bitmap decodeBitmap(String path) {
        return BitmapFactory.decodeFile(path);
    }

    /** Decodes the file at the largest power-of-two reduction that keeps it at least maxWidth x maxHeight. */
    public static Bitmap decodeSampledBitmap(String path, int maxWidth, int maxHeight) {
        int[] size = getImageSize(path);
        int sample = 1;
        // Doubles while both halved sides still reach the limits, e.g. 4000x3000 with 1000x1000
        // stops at sample 2 and decodes 2000x1500.
        while (size[0] / (sample * 2) >= maxWidth && size[1] / (sample * 2) >= maxHeight) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        return BitmapFactory.decodeFile(path, options);
    }

    /** Writes the bitmap to path; false when it can't be written. */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        OutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Quality 90 applies to lossy formats such as JPEG; PNG ignores it.
            return bitmap.compress(format, 90, out);
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on success and failure; out is still null when the file could not be opened.
            CloseUtils.closeQuietly(out);
        }
    }
}
