/*
 * When enabled, measures its height from the measured width and the drawable's intrinsic aspect
 * ratio. A 300-wide view showing a 200x100 drawable gets 300*100/200 = 150, and 301 wide gives
 * 150.5, rounded up to 151. In that mode the height spec passed in is ignored.
 */
package com.renvozo.shanliao.app.home.friends.accost.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.shanliao.widget.roundimage.RoundedImageView;

/**
 * 可以按宽度适配高度的圆角ImageView
 * */

public class FitHeightRoundedImageView extends RoundedImageView {

    private boolean fitHeight;

    public FitHeightRoundedImageView(Context context) {
        this(context, null);
    }

    public FitHeightRoundedImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();

        if (fitHeight && drawable != null) {
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            //用宽度作为基准值！校正高度值
            int height = (int) Math.ceil((float) width *
                    (float) drawable.getIntrinsicHeight() / (float) drawable.getIntrinsicWidth());

            setMeasuredDimension(width, height);
        } else {
            super.onMeasure(widthMeasureSpec,heightMeasureSpec);
        }
    }

    /**
     * Sets only the flag, so the new mode is used at the next measure pass.
     */
    public void setFitHeightEnabled(boolean enabled) {
        fitHeight = enabled;
    }
}
