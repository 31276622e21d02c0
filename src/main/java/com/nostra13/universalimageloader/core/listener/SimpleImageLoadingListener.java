/*
 * Base with empty callbacks, so a subclass such as ExtraKeyImageLoadingListener overrides only
 * what it uses; the empty bodies mean a call never fails or blocks here.
 */
package com.nostra13.universalimageloader.core.listener;

import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

/** ImageLoadingListener that ignores every callback; subclasses override the ones they need. */
public class SimpleImageLoadingListener implements ImageLoadingListener {
    @Override
    public void onLoadingStarted(String imageUri, View view) {
    }

    @Override
    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
    }

    /**
     * Receives the drawable but keeps no reference to it.
     */
    @Override
    public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
    }

    @Override
    public void onLoadingCancelled(String imageUri, View view) {
    }
}
