/*
 * Null-tolerant helpers between decoding and caching: transformDrawable turns a bitmap into a
 * BaseBitmapDrawable, and checkRecyclingBitmapDrawable passes a cache take or release to that
 * drawable's counter.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.content.res.Resources;
import android.graphics.Bitmap;

/** Wraps decoded bitmaps into the drawables the loader caches and shows. */
public class UIUtils {

    /** A drawable of the bitmap, or null when there is no usable bitmap. */
    public static BaseBitmapDrawable transformDrawable(Resources resources, Bitmap bitmap) {
        // A recycled bitmap can no longer be drawn, so it gets no drawable, and callers must
        // handle null.
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return new BaseBitmapDrawable(resources, bitmap);
    }

    /**
     * Marks a drawable as held by the memory cache (isCached true) or let go by it, so that its
     * bitmap is recycled only once neither the cache nor a view holds it.
     */
    public static void checkRecyclingBitmapDrawable(BaseBitmapDrawable drawable, boolean isCached) {
        if (drawable != null) {
            drawable.setIsCached(isCached);
        }
    }
}
