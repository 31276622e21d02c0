/*
 * Draws a page indicator for a ViewPager: one rounded track of pageCount blocks, each
 * indicatorBlockLength wide, with a highlighted block over the current page. As the ViewPager's
 * OnPageChangeListener it gets scroll callbacks and shifts the highlight by focusBiasX pixels so
 * that it follows the finger. At the first or last page it also paints the overflow at the
 * opposite end to suggest wrap-around. onPageScrollStateChanged sets the scrolling flag,
 * onPageSelected moves currentPage, and onPageScrolled reads both to choose the sign of the bias.
 */
package com.renvozo.shanliao.app.home.explore.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.renvozo.shanliao.R;

public class BannerPagerIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Width of one page's block in pixels. The total track width is this times pageCount.
     */
    private int indicatorBlockLength;

    private int selectedColor;
    private int unselectedColor;
    private int indicatorHeight;
    private float indicatorRadiusX;
    private float indicatorRadiusY;

    private int pageCount;

    private int currentPage;
    /**
     * Pixel offset of the highlight from currentPage's slot. It is negative toward the left and is
     * reset to 0 whenever the page changes.
     */
    private float focusBiasX;

    private Paint unselectedPaint;
    private Paint selectedPaint;

    /**
     * The previous position plus offset, compared on each scroll callback to tell forward motion
     * from backward motion.
     */
    private float lastPosition;

    /**
     * True only while the pager is settling after a fling or release. It is false while idle or
     * dragging.
     */
    private boolean scrolling;

    /**
     * Allocated only below Lollipop, where drawRoundBlock needs a RectF. On newer versions it
     * stays null.
     */
    private RectF rectF;

    public BannerPagerIndicator(Context context) {
        this(context, null);
    }

    public BannerPagerIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerPagerIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // The attributes are read by their position in the BannerPagerIndicator styleable array,
        // so these indices must follow the order declared there. recycle in the finally block
        // returns the TypedArray even if a read throws.
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.BannerPagerIndicator, defStyle, 0);
        try {
            indicatorBlockLength = (int) ta.getDimension(3, 0);
            indicatorHeight = (int) ta.getDimension(0, 0);
            selectedColor = ta.getColor(1, Color.BLACK);
            unselectedColor = ta.getColor(2, Color.WHITE);
            indicatorRadiusX = ta.getDimension(4, 0);
            indicatorRadiusY = ta.getDimension(5, 0);
        } finally {
            ta.recycle();
        }

        // The paints take their colours from the fields read just above, so this call must come
        // after the attribute reads.
        initPaints();
    }

    private void initPaints() {
        unselectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        unselectedPaint.setColor(unselectedColor);

        selectedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        selectedPaint.setColor(selectedColor);

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            rectF = new RectF();
        }
    }

    public int getCurrentPage() {
        return currentPage;
    }

    /**
     * Setting a page clears any in-progress bias, so the highlight snaps to the new slot.
     */
    public void setCurrentPage(int currentPage) {
        this.currentPage = currentPage;
        focusBiasX = 0;
        invalidate();
    }

    /**
     * Page count changes the desired width, so this asks for a layout rather than just a redraw.
     */
    public void setPageCount(int pageCount) {
        this.pageCount = pageCount;
        requestLayout();
    }

    public void setIndicatorBlockLength(int indicatorBlockLength) {
        this.indicatorBlockLength = indicatorBlockLength;
        requestLayout();
    }

    public int getIndicatorBlockLength() {
        return indicatorBlockLength;
    }

    public void setUnSelectedIndicatorColor(int color) {
        this.unselectedColor = color;
        unselectedPaint.setColor(this.unselectedColor);
        invalidate();
    }

    public int getUnSelectedIndicatorColor() {
        return unselectedColor;
    }

    public void setSelectedIndicatorColor(int color) {
        this.selectedColor = color;
        selectedPaint.setColor(this.selectedColor);
        invalidate();
    }

    public int getSelectedIndicatorColor() {
        return selectedColor;
    }

    public void setFocusIndicatorBiasX(float bias) {
        this.focusBiasX = bias;
        invalidate();
    }

    public float getIndicatorRadiusX() {
        return indicatorRadiusX;
    }

    public void setIndicatorRadiusX(float indicatorRadiusX) {
        this.indicatorRadiusX = indicatorRadiusX;
        invalidate();
    }

    public float getIndicatorRadiusY() {
        return indicatorRadiusY;
    }

    public void setIndicatorRadiusY(float indicatorRadiusY) {
        this.indicatorRadiusY = indicatorRadiusY;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Desired size is the full track, pageCount × block length, by indicatorHeight. With 5
        // pages of 24px blocks that is 120px wide.
        int desiredWidth = pageCount * indicatorBlockLength;
        int desiredHeight = indicatorHeight;

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);

        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        int width = desiredWidth;
        int height = desiredHeight;

        // EXACTLY takes the parent's size, AT_MOST caps the desired size by it, and UNSPECIFIED
        // keeps the desired size.
        if (widthMode == MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == MeasureSpec.AT_MOST) {
            width = Math.min(desiredWidth, widthSize);
        }

        if (heightMode == MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == MeasureSpec.AT_MOST) {
            height = Math.min(desiredHeight, heightSize);
        }

        setMeasuredDimension(width, height);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no pages there is nothing to draw, and this also avoids a zero-width track.
        if (pageCount == 0) {
            return;
        }
        float totalWidth = pageCount * indicatorBlockLength;
        drawRoundBlock(canvas, 0, 0, totalWidth, indicatorHeight, indicatorRadiusX, indicatorRadiusY, unselectedPaint);


        // Example: blocks of 20px, page 2 and bias 8 give a highlight from 48 to 68.
        float selectedStart = currentPage * indicatorBlockLength + focusBiasX;
        float selectedEnd = selectedStart + indicatorBlockLength;

        // The highlight is clamped to the track, so at the ends it is clipped instead of being
        // drawn outside.
        selectedStart = selectedStart < 0 ? 0 : selectedStart;
        selectedEnd = selectedEnd > totalWidth ? totalWidth : selectedEnd;

        drawRoundBlock(canvas, selectedStart, 0, selectedEnd, indicatorHeight, indicatorRadiusX, indicatorRadiusY, selectedPaint);


        // Example: 4 pages of 20px, page 3 and bias 8. The main highlight runs 68–88, is clipped
        // to 68–80, and a second block 0–8 shows the part that wrapped to the start.
        if (currentPage == pageCount - 1 && focusBiasX > 0) { //滑到末尾时, 画头部指示
            drawRoundBlock(canvas, 0, 0, focusBiasX, indicatorHeight, indicatorRadiusX, indicatorRadiusY, selectedPaint);
        } else if (currentPage == 0 && focusBiasX < 0) {//滑到头部时, 画尾部指示
            // The mirror case: on page 0 with bias -8, the main highlight is clipped to 0–12 and
            // 72–80 is painted at the end.
            drawRoundBlock(canvas, totalWidth + focusBiasX, 0, totalWidth, indicatorHeight, indicatorRadiusX, indicatorRadiusY, selectedPaint);
        }
    }

    private void drawRoundBlock(Canvas canvas, float left, float top, float right, float bottom, float rx, float ry, Paint paint) {
        // The float-coordinate drawRoundRect overload exists only from API 21. Older versions go
        // through the RectF, which initPaints allocates only on those versions.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(left, top, right, bottom, rx, ry, paint);
        } else {
            rectF.set(left, top, right, bottom);
            canvas.drawRoundRect(rectF, rx, ry, paint);
        }
    }


    @Override
    protected int getSuggestedMinimumHeight() {
        return indicatorHeight;
    }

    @Override
    protected int getSuggestedMinimumWidth() {
        return indicatorBlockLength * pageCount;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // A rising position plus offset means the content is moving toward higher pages. The
        // position field is the left page of the pair being shown.
        if (position + positionOffset > lastPosition) {
            // While settling, onPageSelected has usually already moved currentPage to the target,
            // so the highlight is drawn behind its new slot. For example, target page 2, position
            // 1 and offset 0.6 give bias -0.4 × block, which is 1.6 blocks from the left. The
            // tiny-epsilon test skips offset 0, which would give a full-block jump.
            if (scrolling && positionOffset - 0.0f > 0.0000001f) {//从selected滑到左下or右下
                setFocusIndicatorBiasX(-(1f - positionOffset) * indicatorBlockLength);
            } else {
                if (position == currentPage) {//从selected滑到右下
                    // Dragging forward from the selected page pushes the highlight right by the
                    // same fraction. Offset 0.3 on 20px blocks gives +6px.
                    setFocusIndicatorBiasX(positionOffset * indicatorBlockLength);
                } else {//从左下滑到selected
                    if (positionOffset - 0.0f > 0.0000001f) {//未滑到两个端点
                        // Here currentPage is the right-hand page, so the highlight is placed left
                        // of it by the unscrolled fraction. Offset 0 is skipped for the same
                        // reason as above.
                        setFocusIndicatorBiasX(-(1f - positionOffset) * indicatorBlockLength);
                    }

                }
            }
        } else {
            if (scrolling) { //从selected滑到左下or右下
                // Settling backward: currentPage is usually already the left page, which equals
                // position, so a positive bias puts the highlight between it and the page to its
                // right.
                setFocusIndicatorBiasX(positionOffset * indicatorBlockLength);
            } else {
                if (position != currentPage) { //从右下滑到selected
                    // Dragging backward toward the left page while currentPage is still the right
                    // one. Position 1 and offset 0.7 with currentPage 2 give -0.3 blocks, so the
                    // highlight sits at 1.7 blocks.
                    setFocusIndicatorBiasX(-(1f - positionOffset) * indicatorBlockLength);

                } else { //从selected滑到左下
                    setFocusIndicatorBiasX(positionOffset * indicatorBlockLength);
                }
            }

        }
        // Must be stored after the branch so that the next callback compares against this frame.
        lastPosition = position + positionOffset;
    }

    @Override
    public void onPageSelected(int position) {
        // -1 and pageCount are mapped to the last and first page, so a pager that reports one slot
        // past either end still lights a real page.
        if (position == -1) {
            position = pageCount - 1;
        } else if (position == pageCount) {
            position = 0;
        }
        // setCurrentPage is skipped when nothing changed, so an unchanged selection does not clear
        // the bias in mid-scroll.
        if (currentPage != position) {
            setCurrentPage(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        // Only SETTLING turns the flag on, which lets onPageScrolled tell an auto-scroll after
        // release apart from a live drag.
        if (state == ViewPager.SCROLL_STATE_IDLE) {
            scrolling = false;
        } else if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            scrolling = false;
        } else if (state == ViewPager.SCROLL_STATE_SETTLING) {
            scrolling = true;
        }

    }
}
