/*
 * Effects panel that inflates a layout holding the pager of effect grids, a dot indicator and a
 * group tab strip, and links them at construction. The pager's EffectsPagerListener receives this
 * view. When there are several groups, so does the tabs' EffectGroupSelectListener. The view's
 * three children are exposed through the static accessors.
 */
package com.renvozo.shanliao.app.input.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.renvozo.shanliao.R;
import com.selravik.effects.animate.model.EffectGroup;

import java.util.List;

import unnamed.EffectGroupSelectListener;
import unnamed.EffectsPagerListener;

public class EffectsView extends RelativeLayout {
    private EffectsViewPager pager;
    private EffectsIndicator indicator;
    private EffectsGroupController groupController;

    public EffectsView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        inflateLayout(context);
    }

    public EffectsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflateLayout(context);
    }

    public EffectsView(Context context) {
        super(context);
        inflateLayout(context);
    }

    private void inflateLayout(Context context) {
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.view_effects, this);
        setupViews();
    }

    private void setupViews() {
        pager = (EffectsViewPager) findViewById(R.id.effects_pager);
        indicator = (EffectsIndicator) findViewById(R.id.effects_indicator);
        groupController = (EffectsGroupController) findViewById(R.id.effects_group_controller);
        // The pager loads its groups in its own constructor, so they are ready here. Its group
        // info is then {0, pages in the first group, 0}, which gives one dot per page of the first
        // group with the first dot selected.
        List<EffectGroup> groups = pager.getAllAnimators();
        int[] groupSelectedInfo = pager.getGroupSelectedInfo();
        indicator.setCount(groupSelectedInfo[1]);
        indicator.setSelectedIndex(groupSelectedInfo[0]);
        pager.setPageChangeListener(new EffectsPagerListener(this));

        //更改容器布局
        if (groups.size() > 1) {
            groupController.populate(groups);
            groupController.setOnItemClickListener(new EffectGroupSelectListener(this));
        } else {
            // With a single group the tab strip is hidden, and the indicator is pinned to the
            // panel's bottom by editing its existing RelativeLayout params in place.
            LayoutParams params = (LayoutParams) indicator.getLayoutParams();
            params.addRule(ALIGN_PARENT_BOTTOM);
            groupController.setVisibility(View.GONE);
        }
    }

    public EffectsViewPager getEffectsViewPager() {
        return pager;
    }

    // Field access for this class's listener and task helpers.
    public static EffectsGroupController getGroupController(EffectsView owner) {
        return owner.groupController;
    }

    public static EffectsIndicator getIndicator(EffectsView owner) {
        return owner.indicator;
    }

    public static EffectsViewPager getPager(EffectsView owner) {
        return owner.pager;
    }
}
