/*
 * Composite effects panel: it inflates a layout holding an EffectsViewPager, an EffectsIndicator
 * and an EffectsGroupController, then ties them together. The pager leads: its groups and
 * selection info set up the indicator, and its page callbacks update the indicator's count and
 * position and the controller's selected group. With more than one group, tapping a controller
 * label moves the pager to that group; with one group the controller is hidden. Static getters
 * expose the three child views.
 */
package com.renvozo.shanliao.app.common.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.List;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;

public class EffectsView extends RelativeLayout {

    private EffectsIndicator indicator;
    private EffectsGroupController groupController;
    private EffectsViewPager pager;

    public static EffectsIndicator getIndicator(EffectsView view) {
        return view.indicator;
    }

    public static EffectsGroupController getGroupController(EffectsView view) {
        return view.groupController;
    }

    public static EffectsViewPager getPager(EffectsView view) {
        return view.pager;
    }

    public EffectsView(Context context) {
        super(context);
        initView(context);
    }

    public EffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public EffectsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_effects, this);
        bindViews();
    }

    private void bindViews() {
        pager = (EffectsViewPager) findViewById(R.id.effects_pager);
        indicator = (EffectsIndicator) findViewById(R.id.effects_indicator);
        groupController = (EffectsGroupController) findViewById(R.id.effects_group_controller);

        List<EffectGroup> groups = pager.getAllAnimators();
        // Element 1 sets the number of indicator dots and element 0 the current index, so the
        // array must hold at least two values.
        int[] selectedInfo = pager.getGroupSelectedInfo();
        indicator.setIndicatorCount(selectedInfo[1]);
        indicator.setCurrentIndex(selectedInfo[0]);

        pager.setPageChangeListener(new EffectsViewPager.PageChangeListener() {
            @Override
            public void onPageSelected(int pageCount, int groupIndex) {
                indicator.setIndicatorCount(pageCount);
                // The controller is updated only while shown; when it is hidden for a single
                // group, its selection is not touched.
                if (groupController.isShown()) {
                    groupController.setCurrentItem(groupIndex);
                }
            }

            @Override
            public void onPageScrolled(int pageInGroup, int about) {
                // The page position within the current group drives the indicator's highlighted
                // dot.
                indicator.setCurrentIndex(pageInGroup);
            }

            // Layout changes of pages are ignored here.
            @Override
            public void onPageLayoutChanged(int position, int l, int t, int r, int b) {
            }
        });

        // Labels are built only when there are two or more groups.
        if (groups.size() > 1) {
            groupController.setEffectGroups(groups);
            groupController.setOnItemClickListener(new EffectsGroupController.OnItemClickListener() {
                @Override
                public void onItemClick(int position, EffectGroup group) {
                    // The label position passed in is used as the pager's group index.
                    pager.setCurrentGroup(position);
                }
            });
        } else {
            // With a single group the controller is hidden and the indicator moves to the bottom
            ((RelativeLayout.LayoutParams) indicator.getLayoutParams()).addRule(ALIGN_PARENT_BOTTOM);
            groupController.setVisibility(GONE);
        }
    }

    public EffectsViewPager getEffectsViewPager() {
        return pager;
    }

}
