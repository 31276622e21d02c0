/*
 * Sends a throwable and a type label to at most one exception listener. The listener held by the
 * ImageLoader configuration takes precedence. The listener on the given display options is used
 * only when the configuration has none. With neither listener, or with no ImageLoader instance,
 * nothing reaches a listener.
 */
package com.nostra13.universalimageloader.utils;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class ExceptionUtils {

    private static final String ERR_IMAGELOADER_IS_NULL = "ImageLoader is null";

    public static void exceptionListen(DisplayImageOptions options, Throwable throwable, String type) {
        ImageLoader imageLoader = ImageLoader.getInstance();
        if (imageLoader == null) {
            L.e(ERR_IMAGELOADER_IS_NULL);
        } else {
            ImageLoaderConfiguration configuration = imageLoader.getConfiguration();
            // Locking on the configuration class serializes listener calls from every thread that
            // reports through this method.
            synchronized (ImageLoaderConfiguration.class) {
                if (configuration != null) {
                    ExceptionListener exceptionListener = configuration.getExceptionListener();
                    if (exceptionListener != null) {
                        exceptionListener.catchException(throwable, type);
                        // Returning here keeps the options listener from also receiving the same
                        // throwable.
                        return;
                    }
                }
                // The options argument is dereferenced unguarded on this path, so it must be
                // non-null whenever no configuration listener exists.
                if (options.getExceptionListener() != null) {
                    options.getExceptionListener().catchException(throwable, type);
                }
            }
        }
    }

    /**
     * Callback receiving the throwable and the caller-supplied type string unchanged.
     */
    public interface ExceptionListener {
        void catchException(Throwable throwable, String type);
    }
}
