/*
 * Horizontally scrolling strip of effect group names. populate adds one selectable TextView per
 * group into an inflated container and selects the first one. A tap goes to an
 * EffectGroupClickListener built with this controller, the tab index and the group. currentIndex
 * tracks the selected tab. setCurrentItem moves the selected flag and posts the scroll to run
 * later on the UI thread.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.List;

import unnamed.EffectGroupClickListener;
import unnamed.ScrollToChildTask;

public class EffectsGroupController extends HorizontalScrollView {
    private LinearLayout container;
    private int currentIndex;
    private int itemWidth;
    private GroupClickListener clickListener;

    public EffectsGroupController(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EffectsGroupController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public EffectsGroupController(Context context) {
        super(context);
        init();
    }

    private void init() {
        Context context = getContext();
        setHorizontalScrollBarEnabled(false);
        LayoutInflater.from(context).inflate(R.layout.view_effects_group_container, this);
        container = (LinearLayout) findViewById(R.id.container);
        // Minimum tab width is 55 dp, e.g. 165 px at density 3.
        itemWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 55f, context.getResources().getDisplayMetrics());
    }

    public void populate(List<EffectGroup> groups) {
        // Null or empty input leaves the strip untouched. Otherwise each call appends tabs without
        // removing the ones already there.
        if (groups == null || groups.size() == 0) {
            return;
        }
        int size = groups.size();

        //itemWidth
        int width = computeItemWidth(size);
        // One LayoutParams object is shared by all tabs, so every tab gets the same width.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, ViewGroup.LayoutParams.MATCH_PARENT);
        Context context = getContext();
        for (int i = 0; i < groups.size(); i++) {
            EffectGroup group = groups.get(i);
            TextView itemView = createItemView(context);
            itemView.setText(group.getDescription());
            itemView.setOnClickListener(new EffectGroupClickListener(this, i, group));
            container.addView(itemView, layoutParams);
        }
        setCurrentItem(0);
    }

    public void setCurrentItem(int p) {
        // currentIndex starts at 0, so the container needs at least one child before the first
        // call. p must be a valid child index, or getChildAt returns null.
        container.getChildAt(currentIndex).setSelected(false);
        container.getChildAt(p).setSelected(true);
        scrollToItem(p);
        currentIndex = p;
    }

    public void scrollToItem(int p) {
        if (p <= container.getChildCount()) {
            post(new ScrollToChildTask(this, p));
        }
    }

    private TextView createItemView(Context context) {
        TextView textView = new TextView(context);
        textView.setSingleLine();
        textView.setTextColor(Color.BLACK);
        textView.setBackgroundResource(R.drawable.effects_group_item_bg);
        textView.setSingleLine();
        textView.setGravity(Gravity.CENTER);
        return textView;
    }


    private int computeItemWidth(int size) {
        int width = itemWidth;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // Tabs are stretched to fill the screen when they fit at minimum width, and otherwise stay
        // at minimum width and scroll. Example: at 1080 px with a 165 px minimum, 4 groups need
        // 660, so each gets 270. Eight groups need 1320, so each stays at 165.
        if (screenWidth > itemWidth * size) {
            return screenWidth / size;
        } else {
            return width;
        }
    }

    public void setOnItemClickListener(GroupClickListener listener) {
        clickListener = listener;
    }

    public interface GroupClickListener {
        public void onGroupClick(int p, EffectGroup group);
    }

    // Field access for this class's listener and task helpers.
    public static GroupClickListener getClickListener(EffectsGroupController owner) {
        return owner.clickListener;
    }

    public static LinearLayout getContainer(EffectsGroupController owner) {
        return owner.container;
    }
}
