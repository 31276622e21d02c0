/*
 * Changes only the starting shape: returning false makes the parent start as a rounded rectangle
 * with zero radii. The image is therefore square until radii are set, for example through
 * setCornerRadiiDP.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.util.AttributeSet;

/** A rounded-corner image view whose radii are given in dp; square until they are set. */
public class SelectableRoundedImageView extends RoundImageView {

    public SelectableRoundedImageView(Context context) {
        super(context);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SelectableRoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected boolean isOvalByDefault() {
        return false;
    }
}
