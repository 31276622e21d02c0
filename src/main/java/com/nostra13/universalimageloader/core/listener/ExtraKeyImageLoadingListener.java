/*
 * Lets a listener receive the extras map of DisplayImageOptions once a load completes. bind wraps
 * such a listener for one load, capturing the options' map, and the wrapper forwards every
 * callback to it; other listeners pass through untouched.
 */
package com.nostra13.universalimageloader.core.listener;

import android.view.View;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;

import java.util.Map;

/**
 * Listener that, besides the usual callbacks, gets the extras map of the options a load was
 * started with (DisplayImageOptions.extraKeyMap) when that load completes.
 */
public class ExtraKeyImageLoadingListener extends SimpleImageLoadingListener {

    /**
     * Empty by default; subclasses override it to read the extras.
     */
    public void onLoadingCompleteWithExtraKey(String imageUri, View view, BaseBitmapDrawable loadedImage, Map extraKeyMap) {
    }

    /** The listener ImageLoader uses for one load: extras-aware listeners also get the map. */
    public static ImageLoadingListener bind(final ImageLoadingListener listener, DisplayImageOptions options) {
        final Map extras = options == null ? null : options.getExtraKeyMap();
        // A null listener also lands here, since instanceof is false for null, and is returned as
        // null.
        if (!(listener instanceof ExtraKeyImageLoadingListener) || extras == null) {
            return listener;
        }
        final ExtraKeyImageLoadingListener target = (ExtraKeyImageLoadingListener) listener;
        return new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                target.onLoadingStarted(imageUri, view);
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                target.onLoadingFailed(imageUri, view, failReason);
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, BaseBitmapDrawable loadedImage) {
                // The order is fixed: the plain completion callback runs first, then the one with
                // the extras, using the map fetched when bind was called.
                target.onLoadingComplete(imageUri, view, loadedImage);
                target.onLoadingCompleteWithExtraKey(imageUri, view, loadedImage, extras);
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
                target.onLoadingCancelled(imageUri, view);
            }
        };
    }
}
