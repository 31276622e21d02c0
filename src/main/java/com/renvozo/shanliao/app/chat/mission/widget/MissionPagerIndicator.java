/*
 * Draws one filled dot per ViewPager page in a horizontal row, with the current page's dot in the
 * selected color and the others in the unselected color. Radius, spacing and both colors are read
 * once from styled attributes. setPageCount triggers a re-measure because the default width
 * depends on the count, and onLayout caches the height used for vertical centering. onPageSelected
 * records the page and redraws, so the view must be registered as the pager's page change listener
 * to follow it.
 */
package com.renvozo.shanliao.app.chat.mission.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.shanliao.R;

public class MissionPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    private int pageCount;
    private int currentPage;

    private int measuredHeight;

    private int dotSpacing;
    private int dotRadius;
    @ColorInt
    private int selectedColor;
    @ColorInt
    private int unselectedColor;

    private Paint paint;

    public MissionPagerIndicator(Context context) {
        this(context, null);
    }

    public MissionPagerIndicator(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MissionPagerIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Attributes are read by index into R.styleable.MissionPagerIndicator: 0 radius (default 2
        // px), 3 spacing (default 10 px), 1 selected color, 2 unselected color; dimensions are
        // truncated to whole pixels.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.MissionPagerIndicator, defStyleAttr, 0);
        try {
            dotRadius = (int) a.getDimension(0, 2);
            dotSpacing = (int) a.getDimension(3, 10);
            ColorStateList selectedColors = a.getColorStateList(1);
            if(selectedColors != null)
                selectedColor = selectedColors.getDefaultColor();
            else selectedColor = Color.BLACK;
            ColorStateList unselectedColors = a.getColorStateList(2);
            if(unselectedColors != null)
                unselectedColor = unselectedColors.getDefaultColor();
            else unselectedColor = Color.GRAY;
        } finally {
            a.recycle();
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The default width reserves one diameter and one spacing per dot plus a pixel: radius 2,
        // spacing 10 and three pages give 12 + 30 + 1 = 43. The default height is two diameters, 8
        // for radius 2.
        int defW = (dotRadius << 1) * pageCount + dotSpacing * pageCount + 1;
        int defH = dotRadius << 2;
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // EXACTLY keeps the parent's size, AT_MOST caps the default at the offered size, and
        // UNSPECIFIED takes the default; height follows the same rule.
        if (widthMode != MeasureSpec.EXACTLY) {
            if (widthMode == MeasureSpec.AT_MOST)
                width = Math.min(defW, width);
            else
                width = defW;
        }
        if (heightMode != MeasureSpec.EXACTLY) {
            if (heightMode == MeasureSpec.AT_MOST)
                height = Math.min(defH, height);
            else
                height = defH;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        measuredHeight = getMeasuredHeight();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int halfHeight = measuredHeight >> 1;
        @ColorInt
        int oldColor = selectedColor;
        paint.setColor(oldColor);
        for (int i = 0; i < pageCount; i++) {
            // The paint color changes only when a dot's state differs from the one drawn before
            // it, so a run of unselected dots shares a single setColor.
            if(i == currentPage && oldColor != selectedColor){
                oldColor = selectedColor;
                paint.setColor(oldColor);
            }else if(i != currentPage && oldColor != unselectedColor){
                oldColor = unselectedColor;
                paint.setColor(oldColor);
            }
            // Translations accumulate: first half a spacing plus a radius, then a spacing plus a
            // diameter per dot, so radius 2 and spacing 10 put centers at x = 7, 21, 35, inside
            // the 43 pixel default width.
            if(i == 0)
                canvas.translate((dotSpacing >> 1) + dotRadius, 0);
            else canvas.translate(dotSpacing + (dotRadius << 1), 0);
            canvas.drawCircle(0 , halfHeight, dotRadius, paint);
        }
    }

    public void setPageCount(int pageCount){
        this.pageCount = pageCount;
        // A layout pass is needed because the default width is derived from pageCount.
        requestLayout();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Scroll callbacks do nothing, so the highlight moves only on selection; a position at or
        // beyond pageCount leaves every dot unselected.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
