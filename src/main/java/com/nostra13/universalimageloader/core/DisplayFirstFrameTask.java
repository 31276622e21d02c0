package com.nostra13.universalimageloader.core;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/**
 * Shows a GIF's first frame while its animation is prepared; the view stays bound to the load,
 * and the listener hears of completion from DisplayGifTask.
 */
final class DisplayFirstFrameTask implements Runnable {
    private final BaseBitmapDrawable drawable;
    private final ImageAware imageAware;
    private final String memoryCacheKey;
    private final DisplayImageOptions options;
    private final ImageLoaderEngine engine;
    private final LoadedFrom loadedFrom;

    DisplayFirstFrameTask(BaseBitmapDrawable drawable, ImageLoadingInfo imageLoadingInfo, ImageLoaderEngine engine, LoadedFrom loadedFrom) {
        this.drawable = drawable;
        imageAware = imageLoadingInfo.imageAware;
        memoryCacheKey = imageLoadingInfo.memoryCacheKey;
        options = imageLoadingInfo.options;
        this.engine = engine;
        this.loadedFrom = loadedFrom;
    }

    @Override
    public void run() {
        if (!imageAware.isCollected() && memoryCacheKey.equals(engine.getLoadingUriForView(imageAware))) {
            options.getDisplayer().display(drawable, imageAware, loadedFrom);
        }
    }
}
