/*
 * Gives a bitmap of whatever drawable it wraps: a wrapped BitmapDrawable hands back its own
 * bitmap, and any other drawable is drawn into a new bitmap on each call.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

/**
 * A drawable shown in place of a row's picture (such as the failure icon) that still hands out a
 * bitmap of what it shows, for the long-image snapshot.
 */
public class DrawableWrapper extends android.support.v7.graphics.drawable.DrawableWrapper {

    public DrawableWrapper(Drawable drawable) {
        super(drawable);
    }

    public Bitmap getBitmap() {
        Drawable inner = getWrappedDrawable();
        if (inner instanceof BitmapDrawable) {
            return ((BitmapDrawable) inner).getBitmap();
        }
        // Drawables without an intrinsic size report -1, so both sides are clamped to at least 1,
        // since createBitmap rejects sizes below 1.
        int w = Math.max(1, getIntrinsicWidth());
        int h = Math.max(1, getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        setBounds(0, 0, w, h);
        draw(canvas);
        return bitmap;
    }
}
