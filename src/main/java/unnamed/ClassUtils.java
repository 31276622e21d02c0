/*
 * Static helpers with no state. decodeSampledBitmap samples first and then optionally crops and
 * scales, recycling each bitmap that gets replaced. bitmapToBytes compresses a bitmap to bytes,
 * JPEG at quality 85 by default, and can recycle the source.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

/** Helpers of the share platforms: package checks, the app's strings, bitmap decoding and encoding. */
public class ClassUtils {

    /** The package under which SnsXmlParser finds each platform's config class. */
    public static String getPackagePath() {
        return "com.renvozo.libmtsns";
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    /** 1 when the package is installed, 0 when it is not. */
    public static int getInstallState(Context context, String packageName) {
        try {
            // getPackageInfo throws NameNotFoundException for a package that is not installed,
            // which gives 0.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return 1;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /** The app's string resource of that name, or "" when there is none. */
    public static String getResourceString(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        // getIdentifier returns 0 when this package has no string of that name.
        return id == 0 ? "" : context.getString(id);
    }

    public static boolean isValidBitmap(Bitmap bitmap) {
        return bitmap != null && !bitmap.isRecycled();
    }

    public static void recycleBitmap(Bitmap bitmap) {
        if (isValidBitmap(bitmap)) {
            bitmap.recycle();
        }
    }

    /**
     * Decodes the file sampled down to about width x height; exact scales the result to that
     * size, square crops it to its centre square first. Null when the file can't be decoded.
     */
    public static Bitmap decodeSampledBitmap(String path, int width, int height, boolean exact, boolean square) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass reads only the image size and allocates no pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            return null;
        }
        int sample = 1;
        // Doubles the sample while the halved image still covers the target. A 4000x3000 file with
        // a 1000x1000 target stops at 2, because 3000/4 = 750 is below 1000, so it decodes at
        // 2000x1500.
        while (options.outWidth / (sample * 2) >= width && options.outHeight / (sample * 2) >= height) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        if (square && bitmap.getWidth() != bitmap.getHeight()) {
            int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
            // In that example side is 1500 and the crop starts at (250, 0), which gives 1500x1500.
            Bitmap cropped = Bitmap.createBitmap(bitmap, (bitmap.getWidth() - side) / 2,
                    (bitmap.getHeight() - side) / 2, side, side);
            // createBitmap can return the source itself, so the source is recycled only when a new
            // bitmap came back.
            if (cropped != bitmap) {
                bitmap.recycle();
            }
            bitmap = cropped;
        }
        // With exact, the 1500x1500 square is then scaled to 1000x1000; without exact the result
        // keeps its sampled size, which can be larger than the target.
        if (exact && (bitmap.getWidth() != width || bitmap.getHeight() != height)) {
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, height, true);
            if (scaled != bitmap) {
                bitmap.recycle();
            }
            bitmap = scaled;
        }
        return bitmap;
    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle) {
        return bitmapToBytes(bitmap, recycle, Bitmap.CompressFormat.JPEG, 85);
    }

    /** The bitmap encoded in that format; recycle frees the bitmap afterwards. Null for no bitmap. */
    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle, Bitmap.CompressFormat format, int quality) {
        if (!isValidBitmap(bitmap)) {
            return null;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // The stream is filled before any recycle, so freeing the bitmap afterwards does not
        // affect the bytes returned.
        bitmap.compress(format, quality, out);
        if (recycle) {
            bitmap.recycle();
        }
        return out.toByteArray();
    }
}
