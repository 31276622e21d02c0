/*
 * A drawable the loader caches and shows, with a check that its bitmap can still be drawn and a
 * count of the memory cache entries holding it, kept up to date through
 * UIUtils.checkRecyclingBitmapDrawable.
 */
package com.nostra13.universalimageloader.core.imageaware;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

/**
 * The drawable the image loader caches and hands to listeners: a BitmapDrawable that knows whether
 * its bitmap can still be drawn and how many memory cache entries hold it.
 */
public class BaseBitmapDrawable extends BitmapDrawable {
    /**
     * Guarded by this object's lock and never below 0, so an extra release is ignored. Two entries
     * taking the drawable and one letting go leave 1, and isCached stays true.
     */
    private int cacheRefCount = 0;

    public BaseBitmapDrawable(Resources res, Bitmap bitmap) {
        super(res, bitmap);
    }

    /** True while the bitmap exists and is not recycled. */
    public boolean hasValidBitmap() {
        Bitmap bitmap = getBitmap();
        return bitmap != null && !bitmap.isRecycled();
    }

    /** Counts a memory cache entry taking (true) or letting go of (false) this drawable. */
    public synchronized void setIsCached(boolean isCached) {
        if (isCached) {
            cacheRefCount++;
        } else if (cacheRefCount > 0) {
            cacheRefCount--;
        }
    }

    public synchronized boolean isCached() {
        return cacheRefCount > 0;
    }
}
