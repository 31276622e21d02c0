package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsView;
import com.renvozo.shanliao.app.input.widget.EffectsViewPager;

/**
 * Mirrors effects pager position into the page indicator and the group strip.
 */
public class EffectsPagerListener implements EffectsViewPager.PageChangeListener {
    final EffectsView view;

    public EffectsPagerListener(EffectsView view) {
        this.view = view;
    }

    @Override
    public void onPageLayoutChanged(int param1, int param2, int param3, int param4, int param5) {
    }

    @Override
    public void onPageSelected(int param1, int param2) {
        // param1 is the page count of the current group, param2 is the group index.
        EffectsView.getIndicator(this.view).setCount(param1);
        // The group strip is only synced while it is shown.
        if (EffectsView.getGroupController(this.view).isShown()) {
            EffectsView.getGroupController(this.view).setCurrentItem(param2);
        }
    }

    @Override
    public void onPageScrolled(int param1, int param2) {
        // param1 here is the page index within the current group.
        EffectsView.getIndicator(this.view).setSelectedIndex(param1);
    }
}
