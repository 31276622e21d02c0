/*
 * Share cards build on this base, which gives them cropBitmap to trim the extra margin rows from a
 * captured image.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Base of the share cards that ShareMethodFactory makes: each card shows what its presenter sends
 * and renders itself into the image that is shared.
 */
public abstract class ShareViewBase implements QrcodeContract.QrcodeView {

    /**
     * The capture canvas is margin rows taller than the card; when the bottom background has no
     * height, nothing fills those rows and they are cut off.
     */
    protected Bitmap cropBitmap(Bitmap bitmap, int bottomHeight, int margin) {
        // Returns the bitmap untouched when there is nothing to cut or the cut would leave no
        // rows. Bitmap.createBitmap rejects a zero or negative height.
        if (bitmap == null || bottomHeight > 0 || margin <= 0 || margin >= bitmap.getHeight()) {
            return bitmap;
        }
        // Keeps the top rows. For example, a 648-row capture with margin 48 comes back 600 rows
        // tall.
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight() - margin);
    }
}
