/*
 * Keeps the page indicator in step with the effects pager. A selected page sets the indicator's
 * count from row, scrolling sets its selected index from row, and layout changes are ignored.
 */
package unnamed;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;

class EffectPageChangeListener implements EffectsViewPager.PageChangeListener {
    final EffectInputFragment owner;

    EffectPageChangeListener(EffectInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageLayoutChanged(int row, int column, int index, int pageCount, int pageOffset) {
    }

    @Override
    public void onPageSelected(int row, int index) {
        owner.effectsIndicator.setCount(row);
    }

    @Override
    public void onPageScrolled(int row, int index) {
        owner.effectsIndicator.setSelectedIndex(row);
    }
}
