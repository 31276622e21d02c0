/*
 * A horizontal scrolling strip whose only child is a horizontal LinearLayout, built by init from
 * each of the three constructors. Items are not added here; the static getContainer hands that
 * container to other code. setCurrentItem clears the selected state of the previously current
 * child, selects the new one, records its index, and calls scrollToItem. scrollToItem posts a
 * ScrollRunnable built from this view and the position.
 */
package com.renvozo.effects.emoticon.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

import unnamed.ScrollRunnable;

public class EmoticonsSetController extends HorizontalScrollView {
    private static final String TAG = EmoticonsSetController.class.getSimpleName();
    /**
     * 容器
     */
    private LinearLayout container;
    private OnItemClickListener itemClickListener;

    /**
     * 当前位置
     */
    private int currentIndex;

    private int itemWidth;

    public EmoticonsSetController(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public EmoticonsSetController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EmoticonsSetController(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
        // Converts 35 dp to pixels for the current screen density; at density 2.0 that is 70, and
        // the int cast drops any fraction.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 35, context.getResources().getDisplayMetrics());

        container = new LinearLayout(context);
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setGravity(Gravity.CENTER_VERTICAL);

        // HorizontalScrollView is a FrameLayout, so its child takes FrameLayout params; wrap width
        // lets the row grow past the visible width, and match height fills the strip.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
        container.setLayoutParams(params);
        addView(container);
        setHorizontalScrollBarEnabled(false);
    }


    /**
     * 设置目录的条目
     */
    public void setCurrentItem(int i) {

        // currentIndex starts at 0, so the first call deselects child 0; getChildAt returns null
        // for an index with no child, so both this index and i must name existing children.
        container.getChildAt(currentIndex).setSelected(false);
        container.getChildAt(i).setSelected(true);

        scrollToItem(i);
        // Recorded after the selection change so the next call clears this child.
        currentIndex = i;
    }

    public void scrollToItem(int position) {
        // post defers the scroll to the view's message queue instead of running it now.
        if (position <= container.getChildCount())
            post(new ScrollRunnable(this, position));
    }

    public static LinearLayout getContainer(EmoticonsSetController view) {
        return view.container;
    }

    public void setOnItemClickListener(OnItemClickListener itemClickListener){
        this.itemClickListener = itemClickListener;
    }

    public interface OnItemClickListener{

    }

}
