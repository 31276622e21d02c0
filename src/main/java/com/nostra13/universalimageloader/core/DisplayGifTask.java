package com.nostra13.universalimageloader.core;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.decode.GifAnim;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.UIUtils;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * Binds a GIF animation to its view: replaces the view's earlier animation, starts playing when
 * the animation plays by itself, and tells the listener with the first frame. A view that was
 * collected or asked for another image gets nothing and the animation is dropped.
 */
final class DisplayGifTask implements Runnable {
    private final GifAnim gifAnim;
    private final Bitmap firstFrame;
    private final String imageUri;
    private final ImageAware imageAware;
    private final String memoryCacheKey;
    private final ImageLoadingListener listener;
    private final ImageLoaderEngine engine;

    DisplayGifTask(GifAnim gifAnim, Bitmap firstFrame, ImageLoadingInfo imageLoadingInfo, ImageLoaderEngine engine, LoadedFrom loadedFrom) {
        this.gifAnim = gifAnim;
        this.firstFrame = firstFrame;
        imageUri = imageLoadingInfo.uri;
        imageAware = imageLoadingInfo.imageAware;
        memoryCacheKey = imageLoadingInfo.memoryCacheKey;
        listener = imageLoadingInfo.listener;
        this.engine = engine;
    }

    @Override
    public void run() {
        View view = imageAware.getWrappedView();
        if (imageAware.isCollected() || !memoryCacheKey.equals(engine.getLoadingUriForView(imageAware))) {
            gifAnim.destroy(null);
            listener.onLoadingCancelled(imageUri, view);
            return;
        }
        if (view != null) {
            GifAnim previous = ImageLoader.getInstance().getImageAwareHashCodeGifAnimMap().put(view.hashCode(), gifAnim);
            if (previous != null && previous != gifAnim) {
                previous.destroy(null);
            }
            if (gifAnim.getIsAutoPlay()) {
                gifAnim.start();
            }
        }
        engine.cancelDisplayTaskFor(imageAware);
        BaseBitmapDrawable drawable = UIUtils.transformDrawable(engine.configuration.resources, firstFrame);
        listener.onLoadingComplete(imageUri, view, drawable);
    }
}
