/*
 * Wraps one list row, placing the item view below either an optional header view or, when there is
 * no header, a divider drawable strip. setContent swaps the children in and out. onMeasure sums
 * the height above the item with the item's own height. onLayout stacks them top to bottom at full
 * width and stores in itemTop where the item starts, and dispatchDraw paints the divider strip
 * after the children.
 */
package com.renvozo.shanliao.widget.sections;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;


public class WrapperView extends ViewGroup {
    /**
     * Pixel height reserved above the item for the divider; it is used only when there is no
     * header.
     */
    int dividerHeight;
    Drawable divider;
    public View header;
    public View item;
    public int itemTop;

    public WrapperView(Context context) {
        super(context);
    }

    public boolean hasHeader() {
        return header != null;
    }

    public View getItem() {
        return item;
    }

    public View getHeader() {
        return header;
    }

    /**
     * A null item is rejected before any child changes. The new item is first detached from any
     * other parent, since a view can belong to only one ViewGroup. dividerHeight is taken only
     * when the divider instance differs from the current one.
     */
    public void setContent(View item, View header, Drawable divider, int dh) {
        if (item == null) {
            throw new NullPointerException("List view item must not be null.");
        }
        if (this.item != item) {
            this.removeView(this.item);
            this.item = item;
            ViewParent vp = item.getParent();
            if (vp != null && vp != this && vp instanceof ViewGroup) {
                ((ViewGroup) vp).removeView(item);
            }
            this.addView(this.item);
        }
        if (this.header != header) {
            if (this.header != null) {
                this.removeView(this.header);
            }
            this.header = header;
            if (this.header != null) {
                this.addView(this.header);
            }
        }
        if (this.divider != divider) {
            this.divider = divider;
            this.dividerHeight = dh;
            this.invalidate();
        }
    }

    /**
     * Width is always exactly the parent's spec size. Height is the header (or divider) plus the
     * item, so a 40px header and a 100px item give 140. A GONE item is measured to zero and adds
     * nothing.
     */
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int w = MeasureSpec.getSize(widthMeasureSpec);
        int wSpec = MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY);
        int h = 0;
        if (header != null) {
            ViewGroup.LayoutParams lp = header.getLayoutParams();
            // Only a positive fixed height is applied exactly; match_parent or wrap_content
            // headers are measured unbounded to their natural height.
            if (lp != null && lp.height > 0) {
                int childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height,
                        MeasureSpec.EXACTLY);
                header.measure(wSpec, childHeightSpec);
            } else
                header.measure(wSpec,
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h += header.getMeasuredHeight();
        } else if (divider != null && item.getVisibility() != View.GONE) {
            h += dividerHeight;
        }
        ViewGroup.LayoutParams lp = item.getLayoutParams();
        int hSpec;
        if (item.getVisibility() == View.GONE) {
            hSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.EXACTLY);
            item.measure(wSpec, hSpec);
        } else if (lp != null && lp.height >= 0) {
            hSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
            item.measure(wSpec, hSpec);
            h += item.getMeasuredHeight();
        } else {
            item.measure(wSpec,
                    MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            h += item.getMeasuredHeight();
        }
        setMeasuredDimension(w, h);
    }

    protected void onLayout(boolean changed, int left, int top, int right,
                            int bottom) {
        // The item fills everything below the header or divider strip down to the bottom.
        int width = getWidth();
        int height = getHeight();
        if (header != null) {
            int headerHeight = header.getMeasuredHeight();
            header.layout(0, 0, width, headerHeight);
            itemTop = headerHeight;
            item.layout(0, headerHeight, width, height);
        } else if (divider != null) {
            divider.setBounds(0, 0, width, dividerHeight);
            itemTop = dividerHeight;
            item.layout(0, dividerHeight, width, height);
        } else {
            itemTop = 0;
            item.layout(0, 0, width, height);
        }
    }

    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (header == null && divider != null
                && item.getVisibility() != View.GONE) {
            // Below API level 11 the canvas is clipped to the divider strip before it is drawn.
            if (Build.VERSION.SDK_INT < 11) {
                canvas.clipRect(0, 0, getWidth(), dividerHeight);
            }
            divider.draw(canvas);
        }
    }

}
