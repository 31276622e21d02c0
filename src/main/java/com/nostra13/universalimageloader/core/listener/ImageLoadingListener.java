/*
 * Callback contract for one load, from start to completion, failure or cancellation; the completed
 * image arrives as a BaseBitmapDrawable rather than a bare bitmap.
 */
package com.nostra13.universalimageloader.core.listener;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

/**
 * Callbacks of one image load; this build's loader hands the loaded image over as a
 * BaseBitmapDrawable.
 */
public interface ImageLoadingListener {
    void onLoadingStarted(String imageUri, View view);

    void onLoadingFailed(String imageUri, View view, FailReason failReason);

    void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage);

    void onLoadingCancelled(String imageUri, View view);
}
