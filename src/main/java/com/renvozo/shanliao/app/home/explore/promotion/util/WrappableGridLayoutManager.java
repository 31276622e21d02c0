/*
 * Measures a grid RecyclerView so it can size itself to its content. onMeasure passes every
 * adapter item through measureChild, groups the sizes into rows of span count (columns when
 * horizontal), sums them, then clamps the total with the incoming measure specs. measureChild
 * writes each item's size, with margins and decoration insets, into the shared childSize array,
 * which onMeasure reads right after each call. While the adapter holds exactly one item, the span
 * count is dropped to 1 and the earlier count waits in savedSpanCount.
 */
package com.renvozo.shanliao.app.home.explore.promotion.util;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * 网格布局，【支持 wrap_content】
 */
public class WrappableGridLayoutManager extends GridLayoutManager {

    /**
     * Scratch output of measureChild, reused for every item: index 0 is width, index 1 is height,
     * both including margins and decoration insets.
     */
    private int[] childSize = new int[2];

    /**
     * Span count kept while a single item forces one column; 0 means nothing is saved.
     */
    private int savedSpanCount = 0;

    public WrappableGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state,
                          int widthSpec, int heightSpec) {
        final int widthMode = View.MeasureSpec.getMode(widthSpec);
        final int heightMode = View.MeasureSpec.getMode(heightSpec);
        final int widthSize = View.MeasureSpec.getSize(widthSpec);
        final int heightSize = View.MeasureSpec.getSize(heightSpec);
        int width = 0, height = 0;

        // A single item forces the span count to 1, and the previous count comes back once more
        // items are added.
        if (getItemCount() == 1) {
            // item 个数为 1 时固定为 1 列
            if (savedSpanCount == 0) {
                // Stored only when empty, so later passes with still one item do not overwrite the
                // real count with 1.
                savedSpanCount = getSpanCount();
            }
            setSpanCount(1);
        } else if (savedSpanCount != 0) {
            // Example: span 3 with one item gives saved 3 and span 1; when the count grows to 4
            // the span returns to 3 and the saved value is cleared.
            setSpanCount(savedSpanCount);
            savedSpanCount = 0;
        }
        final int count = getSpanCount();
        // Vertical example, span 3, five 100x50 items: items 0 to 2 form a 300x50 row, items 3 and
        // 4 a 200x50 row, so the content is 300 wide and 100 high.
        for (int i = 0, childWidth = 0, childHeight = 0; i < getItemCount(); i++) {
            measureChild(recycler, i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED), childSize);
            if (i % count == 0) {
                childWidth = childSize[0];
                childHeight = childSize[1];
            } else if (getOrientation() == VERTICAL) {
                childWidth += childSize[0];
                childHeight = Math.max(childHeight, childSize[1]);
            } else {
                childWidth = Math.max(childWidth, childSize[0]);
                childHeight += childSize[1];
            }
            // A row closes on its last column or on the final item, so a short last row is still
            // counted.
            if (i % count == count - 1 || i == getItemCount() - 1) {
                if (getOrientation() == VERTICAL) {
                    width = Math.max(width, childWidth); height += childHeight;
                } else {
                    width += childWidth; height = Math.max(height, childHeight);
                }
            }
        }
        // EXACTLY takes the spec size, AT_MOST caps the content size by it, and UNSPECIFIED keeps
        // the content size.
        switch (widthMode) {
            case View.MeasureSpec.EXACTLY:
                width = widthSize; break;
            case View.MeasureSpec.UNSPECIFIED: break;
            case View.MeasureSpec.AT_MOST:
                width = Math.min(widthSize, width); break;
            default: width = widthSize;
        }
        switch (heightMode) {
            case View.MeasureSpec.EXACTLY:
                height = heightSize; break;
            case View.MeasureSpec.UNSPECIFIED: break;
            case View.MeasureSpec.AT_MOST:
                height = Math.min(heightSize, height); break;
            default: height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    private void measureChild(RecyclerView.Recycler recycler, int position, int widthSpec,
                              int heightSpec, int[] size) {
        final View view;
        // If the recycler cannot supply the view, size keeps what the previous item wrote, so that
        // size is counted again for this position.
        try {
            view = recycler.getViewForPosition(position);
        } catch (Exception e) {
            return;
        }
        if (view != null) {
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Parent padding is taken out of the spec before the item's own layout params are
            // applied.
            view.measure(ViewGroup.getChildMeasureSpec(widthSpec,
                    getPaddingLeft() + getPaddingRight(), params.width),
                    ViewGroup.getChildMeasureSpec(heightSpec,
                            getPaddingTop() + getPaddingBottom(), params.height));
            size[0] = view.getMeasuredWidth() + params.leftMargin + params.rightMargin;
            size[1] = view.getMeasuredHeight() + params.bottomMargin + params.topMargin;
            final Rect decorRect = new Rect();
            calculateItemDecorationsForChild(view, decorRect);
            size[0] += decorRect.left; size[0] += decorRect.right;
            size[1] += decorRect.top; size[1] += decorRect.bottom;
            // The measured view goes back to the recycler so it can be reused for layout.
            recycler.recycleView(view);
        }
    }
}
