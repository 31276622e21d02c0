/*
 * An image view that, while enabled and holding a drawable, takes the width it is offered and sets
 * its height to keep the drawable's aspect ratio. It ignores the height spec in that mode.
 * Otherwise it falls back to normal ImageView measuring.
 */
package com.renvozo.shanliao.app.home.explore.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class FitHeightImageView extends AppCompatImageView {

    private boolean fitHeightEnabled = true;

    public FitHeightImageView(Context context) {
        this(context, null);
    }

    public FitHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (fitHeightEnabled && drawable != null) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Height is width × intrinsic height ÷ intrinsic width, rounded up. A 1080px width
            // with a 750×400 drawable gives ceil(576.0) = 576. The computation is done in floats
            // so that integer division does not truncate the ratio.
            int height = (int) Math.ceil((float) width * (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());
            setMeasuredDimension(width, height);
        } else {
            // With no drawable, or with fitting turned off, the usual AppCompatImageView
            // measurement applies.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /**
     * Only the flag is changed here. The new mode takes effect on the next measure pass.
     */
    public void setFitHeightEnabled(boolean fitHeightEnabled) {
        this.fitHeightEnabled = fitHeightEnabled;
    }

}
