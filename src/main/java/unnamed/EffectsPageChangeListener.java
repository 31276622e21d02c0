/*
 * Feeds pager events into the fragment's indicator: a selected page sets the indicator count from
 * the group index, and scrolling sets the selected dot from the group index. Layout changes are
 * ignored.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;

class EffectsPageChangeListener implements EffectsViewPager.PageChangeListener {
    private final EffectsFragment fragment;

    EffectsPageChangeListener(EffectsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onPageLayoutChanged(int groupCount, int groupIndex, int selectedIndex, int column, int row) {
    }

    @Override
    public void onPageSelected(int groupIndex, int position) {
        fragment.indicator.setCount(groupIndex);
    }

    @Override
    public void onPageScrolled(int groupIndex, int position) {
        fragment.indicator.setSelectedIndex(groupIndex);
    }
}
