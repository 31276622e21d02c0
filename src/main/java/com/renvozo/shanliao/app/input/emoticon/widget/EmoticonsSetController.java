/*
 * Horizontally scrolling strip that keeps its items in a single inner LinearLayout and marks one
 * of them as selected. setCurrentItem moves the selected state from the old index to the new one,
 * then calls scrollToItem, which posts an EnsureVisibleRunnable; that runnable reaches the items
 * through the static getContainer.
 */
package com.renvozo.shanliao.app.input.emoticon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.EnsureVisibleRunnable;

public class EmoticonsSetController extends HorizontalScrollView {

    private final static String TAG = EmoticonsSetController.class.getSimpleName();
    private LinearLayout container;
    private int currentItem;
    private OnItemClickListener onItemClickListener;
    private int itemSpacing;

    // Gives the scroll runnable access to the item container.
    public static LinearLayout getContainer(EmoticonsSetController controller) {
        return controller.container;
    }

    public EmoticonsSetController(Context context) {
        super(context);
        init();
    }

    public EmoticonsSetController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonsSetController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context context = getContext();
        // Converts 35 dp to pixels for the current screen density; at density 2.0 this gives 70,
        // and the int cast drops any fraction.
        itemSpacing = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());
        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);
        // WRAP_CONTENT width lets the row grow wider than the view, which is what gives it room to
        // scroll; the height fills the view.
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(lp);
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }

    public void setCurrentItem(int position) {
        // Both currentItem, which starts at 0, and position must be valid child indexes, because
        // getChildAt returns null outside that range. currentItem is updated last so that the next
        // call clears this selection.
        container.getChildAt(currentItem).setSelected(false);
        container.getChildAt(position).setSelected(true);
        scrollToItem(position);
        currentItem = position;
    }

    public void scrollToItem(int position) {
        if (position <= container.getChildCount()) {
            // post defers the scroll to the view's message queue instead of running it inside this
            // call.
            post(new EnsureVisibleRunnable(this, position));
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener {
    }
}
