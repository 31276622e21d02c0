/*
 * Image view that keeps the height it is offered and sets its width from the drawable's aspect
 * ratio, falling back to normal measuring when there is no drawable.
 */
package com.renvozo.shanliao.app.home.platform.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class FitHeightImageView extends ImageView {

    public FitHeightImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable d = getDrawable();
        if (d != null) {
            int height = View.MeasureSpec.getSize(heightMeasureSpec);
            // The incoming width spec is ignored; e.g. height 100 with a 300x200 drawable gives
            // ceil(100 * 300 / 200) = 150 pixels wide.
            double width = Math.ceil((float) height * d.getIntrinsicWidth() / d.getIntrinsicHeight()); //根据比例来
            setMeasuredDimension((int) width, height);
        } else {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
