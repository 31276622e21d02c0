/*
 * Displayer that puts the drawable into the ImageAware unchanged, with no animation or reshaping,
 * and ignores where the image was loaded from.
 */
package com.nostra13.universalimageloader.core.display;

import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.imageaware.BaseBitmapDrawable;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;

/** Sets the drawable as it is. */
public final class SimpleBitmapDisplayer implements BitmapDisplayer {
    @Override
    public void display(BaseBitmapDrawable drawable, ImageAware imageAware, LoadedFrom loadedFrom) {
        imageAware.setImageDrawable(drawable);
    }
}
