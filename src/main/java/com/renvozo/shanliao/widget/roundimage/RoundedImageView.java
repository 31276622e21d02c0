/*
 * Reuses RoundImageView unchanged except for one hook: isOvalByDefault answers false, and all
 * three constructors pass their arguments straight through.
 */
package com.renvozo.shanliao.widget.roundimage;

import android.content.Context;
import android.util.AttributeSet;

import com.renvozo.shanliao.widget.RoundImageView;

/** A rounded-corner image view; square until corner radii or the oval shape are set. */
public class RoundedImageView extends RoundImageView {

    public RoundedImageView(Context context) {
        super(context);
    }

    public RoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Overriding this hook is the whole difference from the parent class.
     */
    @Override
    protected boolean isOvalByDefault() {
        return false;
    }
}
