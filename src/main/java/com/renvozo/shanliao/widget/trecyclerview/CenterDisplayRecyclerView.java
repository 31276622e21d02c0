/*
 * Centers a short horizontal run of children: after each layout, when at most three children are
 * attached, it takes the span from the first child's left edge to the last child's right edge and
 * sets left padding to half the leftover width, then lays out again. With more than three
 * children, or no leftover width, the left padding goes back to zero.
 */
package com.renvozo.shanliao.widget.trecyclerview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

public class CenterDisplayRecyclerView extends TRecyclerView {

    private int lastContentWidth;

    public CenterDisplayRecyclerView(Context context) {
        super(context);
    }

    public CenterDisplayRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CenterDisplayRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 3) {
            // Clearing the cached span makes the next short layout recompute the padding, even if
            // the span equals the old value.
            lastContentWidth = 0;
            if (getPaddingLeft() != 0) {
                setPadding(0, 0, 0, 0);
                super.onLayout(changed, l, t, r, b);
            }
            return;
        }
        if (getChildCount() <= 0) return;
        {
            final int cWidth =
                    getChildAt(getChildCount() - 1).getRight() - getChildAt(0).getLeft();
            // The cached span skips the padding work when nothing changed, so the extra layout
            // pass runs only after the span changes. Example: measured width 1080 and span 600
            // give spaceAdd 480 and left padding 240; an odd 481 also gives 240 through integer
            // division.
            if (lastContentWidth != cWidth) {
                lastContentWidth = cWidth;
                final int spaceAdd = getMeasuredWidth() - cWidth;
                if (spaceAdd > 0 && (getPaddingLeft() != spaceAdd / 2)) {
                    setPadding(spaceAdd / 2, 0, 0, 0);
                    super.onLayout(changed, l, t, r, b);
                } else if (spaceAdd <= 0 && getPaddingLeft() != 0) {
                    setPadding(0, 0, 0, 0);
                    super.onLayout(changed, l, t, r, b);
                }
            }
        }
    }
}
