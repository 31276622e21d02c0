/*
 * A LinearLayoutManager whose horizontal form sizes the RecyclerView to its content by measuring
 * every adapter item up front. onMeasure asks measureChild for each position, adds up the item
 * widths and keeps the tallest height. It then clamps both to the parent's measure specs. The
 * vertical form is left to the superclass.
 */
package com.renvozo.shanliao.app.broastcastchat.share.widget;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class WrappableLinearLayoutManager extends LinearLayoutManager {

    /**
     * Reused output buffer for measureChild: index 0 is an item's width and index 1 its height,
     * each including margins and decoration insets.
     */
    private int[] measuredSize;

    public WrappableLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        measuredSize = new int[2];
    }

    // 仅处理水平方向，采用逐项遍历测量所有项的累积宽度
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        if(getOrientation() == LinearLayoutManager.VERTICAL) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
        } else {

            final int widthMode = View.MeasureSpec.getMode(widthSpec);
            final int heightMode = View.MeasureSpec.getMode(heightSpec);
            final int widthSize = View.MeasureSpec.getSize(widthSpec);
            final int heightSize = View.MeasureSpec.getSize(heightSpec);

            int width = 0;
            int height = 0;
            int curHeight = 0;
            // Every item is fetched and measured, so the cost grows with the adapter size.
            // Example: items 100, 120 and 80 wide and 40, 50 and 45 tall give width 300 and height
            // 50. With AT_MOST 250 for width the result is 250, and with EXACTLY 400 for height it
            // is 400.
            for(int ii=0 ; ii < getItemCount() ; ii++) {
                int widthSpecForChild = View.MeasureSpec.makeMeasureSpec(ii, View.MeasureSpec.UNSPECIFIED);
                int heightSpecForChild = View.MeasureSpec.makeMeasureSpec(ii, View.MeasureSpec.UNSPECIFIED);
                measureChild(recycler, ii, widthSpecForChild, heightSpecForChild, measuredSize);
                width += measuredSize[0];
                curHeight = Math.max(curHeight, measuredSize[1]);
                height = Math.max(height, curHeight);
            }

            // UNSPECIFIED keeps the summed content size, AT_MOST caps it, and EXACTLY replaces it.
            switch(widthMode) {
                case View.MeasureSpec.AT_MOST:
                    width = Math.min(widthSize, width);
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                    break;
                case View.MeasureSpec.EXACTLY:
                    width = widthSize;
                    break;
                default:
                    width = widthSize;
                    break;
            }

            switch(heightMode) {
                case View.MeasureSpec.AT_MOST:
                    height = Math.min(heightSize, height);
                    break;
                case View.MeasureSpec.UNSPECIFIED:
                    break;
                case View.MeasureSpec.EXACTLY:
                    height = heightSize;
                    break;
                default:
                    height = heightSize;
                    break;
            }
            setMeasuredDimension(width, height);
        }
    }

    private void measureChild(RecyclerView.Recycler recycler, int i, int widthSpec, int heightSpec, int[] measuredSize) {
        View view = null;

        try {
            // getViewForPosition binds the item through the adapter. Any exception it throws is
            // swallowed, and this item is then not measured.
            view = recycler.getViewForPosition(i);
        } catch (Exception e) {
        }

        if(view != null) {
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The RecyclerView's padding is passed in, so a match_parent item is sized against the
            // space inside it.
            int cWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight(), lp.width);
            int cHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
            view.measure(cWidthSpec, cHeightSpec);
            measuredSize[0] = view.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            measuredSize[1] = view.getMeasuredHeight() + lp.bottomMargin;
            measuredSize[1] += lp.topMargin;

            Rect decorInsets = new Rect();
            calculateItemDecorationsForChild(view, decorInsets);
            measuredSize[0] += decorInsets.left;
            measuredSize[0] += decorInsets.right;
            measuredSize[1] += decorInsets.top;
            measuredSize[1] += decorInsets.bottom;
            // The measured view goes back to the recycler so layout can reuse it instead of
            // binding it again.
            recycler.recycleView(view);
        }
    }

}
