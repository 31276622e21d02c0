/*
 * Reports how many bytes a bitmap's pixel data takes, via getByteCount.
 */
package unnamed;

import android.graphics.Bitmap;

public class BitmapUtils3 {
    public static int getBitmapSize(Bitmap bitmap) {
        return bitmap.getByteCount();
    }
}
