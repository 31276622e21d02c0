/*
 * Horizontal scrolling strip of text labels, one per effect group, held in an inflated
 * LinearLayout. setEffectGroups adds a label for each group, with a width from calculateItemWidth,
 * sends clicks to the registered listener with that label's index, and then selects the first
 * label. setCurrentItem moves the selected state from the old index to the new one and scrolls the
 * new label into view once layout has run. The listener is read when a click happens, so it can be
 * set before or after the groups.
 */
package com.renvozo.shanliao.app.common.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.List;

import android.view.View;

public class EffectsGroupController extends HorizontalScrollView {

    /**
     * Minimum label width, 55dp converted to pixels in init.
     */
    private int itemWidth;
    private LinearLayout container;
    private OnItemClickListener onItemClickListener;
    /**
     * Index of the selected label, starting at 0; setCurrentItem deselects the child at this
     * index, so it must point to an existing label.
     */
    private int currentItem;

    public static OnItemClickListener getOnItemClickListener(EffectsGroupController controller) {
        return controller.onItemClickListener;
    }

    public static LinearLayout getContainer(EffectsGroupController controller) {
        return controller.container;
    }

    public EffectsGroupController(Context context) {
        super(context);
        init();
    }

    public EffectsGroupController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EffectsGroupController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        Context context = getContext();
        setHorizontalScrollBarEnabled(false);
        // Inflated with this view as parent, so the container ends up inside the scroll view.
        LayoutInflater.from(context).inflate(R.layout.view_effects_group_container, this);
        container = (LinearLayout) findViewById(R.id.container);
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                55, context.getResources().getDisplayMetrics());
    }

    public void setEffectGroups(List<EffectGroup> groups) {
        // Null or empty input returns early and leaves the strip and its selection as they were.
        if (groups == null || groups.size() == 0) return;
        int width = calculateItemWidth(groups.size());
        // One LayoutParams object is shared by all labels, so every label gets the same width and
        // the full height.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
        Context context = getContext();
        // Labels are added after any existing ones; calling this again adds more instead of
        // replacing them.
        for (int i = 0; i < groups.size(); i++) {
            final EffectGroup group = groups.get(i);
            TextView tv = createItemView(context);
            tv.setText(group.getDescription());
            // Captured for each label so that a click reports that label's own position.
            final int index = i;
            tv.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemClickListener != null) {
                        onItemClickListener.onItemClick(index, group);
                    }
                }
            });
            container.addView(tv, lp);
        }
        setCurrentItem(0);
    }

    public void setCurrentItem(int newSelectItem) {
        // Both indexes must be existing children, because getChildAt returns null for any other
        // index.
        container.getChildAt(currentItem).setSelected(false);
        container.getChildAt(newSelectItem).setSelected(true);
        scrollToItem(newSelectItem);
        // Stored after the scroll so that the next call deselects this label.
        currentItem = newSelectItem;
    }

    public void scrollToItem(int currentItem) {
        if (currentItem <= container.getChildCount()) {
            final View v = container.getChildAt(currentItem);
            // Posted so the label has been laid out and its left and right edges are known before
            // they are compared with the scroll offset.
            post(new Runnable() {
                @Override
                public void run() {
                    // After layout: bring the label fully into the visible window.
                    if (v.getLeft() < getScrollX()) {
                        // Example: scrollX 200 with the label's left edge at 100 scrolls to 100,
                        // so the label starts at the window's left edge.
                        scrollTo(v.getLeft(), 0);
                    } else if (v.getRight() > getScrollX() + getWidth()) {
                        // Example: scrollX 0, width 300 and the label's right edge at 400 give
                        // scrollBy(100), which lines the label's right edge up with the window's
                        // right edge.
                        scrollBy(v.getRight() - getScrollX() - getWidth(), 0);
                    }
                }
            });
        }
    }

    private TextView createItemView(Context context) {
        TextView tv = new TextView(context);
        tv.setSingleLine();
        tv.setTextColor(Color.BLACK);
        tv.setBackgroundResource(R.drawable.effects_group_item_bg);
        tv.setSingleLine();
        tv.setGravity(Gravity.CENTER);
        return tv;
    }

    // Items share the screen width evenly when they would not fill it at their minimum width
    private int calculateItemWidth(final int groupSize) {
        int width = itemWidth;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Example: 55dp at density 2 is 110px. On a 1080px screen with 4 groups, 440 is less than
        // 1080, so each label gets 270px; with 12 groups, 1320 is not less, so each stays 110px
        // and the strip scrolls.
        if (width * groupSize < screenWidth) {
            width = screenWidth / groupSize;
        }
        return width;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Gets the clicked label's index and its EffectGroup.
     */
    public interface OnItemClickListener {

        public void onItemClick(int position, EffectGroup group);

    }

}
