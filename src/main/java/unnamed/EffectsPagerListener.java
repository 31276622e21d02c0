/*
 * Page listener for an EffectsView. On page selection, it sizes the indicator to the group's page
 * count and highlights the group in the group controller, but only while that controller is shown.
 * On scroll, it moves the indicator to the page offset within the group.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsView;
import com.renvozo.shanliao.app.input.widget.EffectsViewPager;

public class EffectsPagerListener implements EffectsViewPager.PageChangeListener {
    final EffectsView view;

    public EffectsPagerListener(EffectsView view) {
        this.view = view;
    }

    /**
     * Layout changes are ignored.
     */
    @Override
    public void onPageLayoutChanged(int position, int l, int t, int r, int b) {
    }

    @Override
    public void onPageSelected(int pageCount, int groupIndex) {
        EffectsView.getIndicator(this.view).setCount(pageCount);
        if (EffectsView.getGroupController(this.view).isShown()) {
            EffectsView.getGroupController(this.view).setCurrentItem(groupIndex);
        }
    }

    @Override
    public void onPageScrolled(int pageInGroup, int about) {
        // The second argument, the group's page count, is not read.
        EffectsView.getIndicator(this.view).setSelectedIndex(pageInGroup);
    }
}
