/*
 * Sizes a FrameLayout so that its content area keeps a fixed width-to-height ratio, with one side
 * taken from an exact parent spec and the other derived from it. The ratio and the mode can come
 * from XML attributes or from the setters. Children are forced to exactly the derived content
 * size.
 */
package com.renvozo.shanliao.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.renvozo.shanliao.R;

public class RatioLayout extends FrameLayout {


    private float ratio;
    private int mode = 0;

    public RatioLayout(Context context) {
        this(context, null);

    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        // The attributes are read by index: 0 is the ratio and 1 is the mode. A ratio of 0 turns
        // the ratio logic off, so plain FrameLayout measuring is used.
        ratio = ta.getFloat(0, 0);
        mode = ta.getInt(1, 0);  //0代表width 1代表height
        ta.recycle();
    }

    /**
     * The new ratio is only used at the next measure pass, because this setter does not request a
     * layout.
     */
    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public void setReleative(int relative) {
        mode = relative;
    }


    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int widthmode = MeasureSpec.getMode(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int heightmode = MeasureSpec.getMode(heightMeasureSpec);
        //精准模式下
        if (widthmode == MeasureSpec.EXACTLY && ratio != 0 && mode == 0) {
            //width
            int neww = width - getPaddingLeft() - getPaddingRight();
            // The ratio is width divided by height, measured inside the padding. For example, an
            // inner width of 300 with ratio 1.5 gives 200.5, which truncates to 200.
            int newh = (int) (neww / ratio + 0.5f);
            measureChildren(MeasureSpec.makeMeasureSpec(neww, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newh, MeasureSpec.EXACTLY));
            // The width stays as the parent gave it, and the height is the derived content height
            // plus the vertical padding.
            setMeasuredDimension(width, newh + getPaddingTop() + getPaddingBottom());
        } else if (heightmode == MeasureSpec.EXACTLY && ratio != 0 && mode == 1) {
            int newh = height - getPaddingTop() - getPaddingBottom();
            // In height mode the width is derived instead. For example, an inner height of 200
            // with ratio 1.5 gives 300.
            int neww = (int) (newh * ratio + 0.5f);
            measureChildren(MeasureSpec.makeMeasureSpec(neww, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(newh, MeasureSpec.EXACTLY));
            setMeasuredDimension(neww + getPaddingLeft() + getPaddingRight(), height);
        } else {
            //计算宽高
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }
}
