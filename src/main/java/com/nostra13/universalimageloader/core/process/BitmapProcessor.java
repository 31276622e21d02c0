/*
 * Single-method hook that returns the bitmap to use in place of the decoded one, given the
 * bitmap's source.
 */
package com.nostra13.universalimageloader.core.process;

import android.graphics.Bitmap;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;

/** Changes a decoded bitmap before it is cached or shown; told where the bitmap came from. */
public interface BitmapProcessor {
    Bitmap process(Bitmap bitmap, LoadedFrom loadedFrom);
}
