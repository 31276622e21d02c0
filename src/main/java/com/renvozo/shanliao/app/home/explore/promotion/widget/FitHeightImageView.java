/*
 * Sizes an image view from its height: with a drawable set, the width is the spec height times the
 * drawable's intrinsic width-to-height ratio, rounded up, so the image keeps its proportions; with
 * no drawable, normal ImageView measuring applies.
 */
package com.renvozo.shanliao.app.home.explore.promotion.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class FitHeightImageView extends ImageView {
    public FitHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        final Drawable drawable = getDrawable();
        if (drawable != null) {
            int height = MeasureSpec.getSize(heightMeasureSpec);
            // Example: height 100 with a 300x150 drawable gives width 200.
            int width = (int) Math.ceil((float) height * (float) drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight());
            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
