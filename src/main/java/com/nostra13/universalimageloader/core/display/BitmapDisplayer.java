/*
 * Contract for the last step of a load: a displayer receives the cached drawable, the target
 * ImageAware and where the image came from.
 */
package com.nostra13.universalimageloader.core.display;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Puts a loaded image into its ImageAware. */
public interface BitmapDisplayer {
    void display(BaseBitmapDrawable drawable, ImageAware imageAware, LoadedFrom loadedFrom);
}
