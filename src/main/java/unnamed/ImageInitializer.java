/*
 * Guards image loader setup: init runs ImageLoaderInitializer only while the shared ImageLoader
 * reports itself uninitialised, so repeat calls do nothing.
 */
package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Sets up the image loader the first time a screen needs it.
 */
public class ImageInitializer {

    public static void init(Context appContext) {
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoaderInitializer.initImageLoader(appContext);
        }
    }
}
