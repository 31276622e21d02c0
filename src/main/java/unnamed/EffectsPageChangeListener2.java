/*
 * Translates the flat ViewPager position into an effect group and an offset inside that group. It
 * stores both on the EffectsViewPager and reports them to the pager's PageChangeListener. Nothing
 * runs when no such listener is set.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.renvozo.shanliao.app.input.widget.EffectsViewPager;
import com.selravik.effects.animate.model.EffectGroup;

public class EffectsPageChangeListener2 implements ViewPager.OnPageChangeListener {
    final EffectsViewPager pager;

    public EffectsPageChangeListener2(EffectsViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int position) {
        if (EffectsViewPager.getPageChangeListener(this.pager) != null) {
            // Walks the groups in order; totalPages is the number of pages in all groups before
            // group i.
            int i = 0;
            int totalPages = 0;
            while (true) {
                if (i >= EffectsViewPager.getGroups(this.pager).size()) {
                    break;
                }

                EffectGroup group = (EffectGroup) EffectsViewPager.getGroups(this.pager).get(i);
                EffectsViewPager.setCurrentGroupPageCount(this.pager,
                        EffectsViewPager.countPagesOf(this.pager, group, 6));
                // Example: group page counts 3 and 2, position 4. Group 0 gives 3 > 4, which is
                // false, so totalPages becomes 3. Group 1 gives 2 + 3 = 5 > 4, so the group is 1
                // and the offset is 4 - 3 = 1.
                if (EffectsViewPager.getCurrentGroupPageCount(this.pager) + totalPages > position) {
                    // setCurrentPageInGroup receives the group index i, and setCurrentGroupIndex
                    // receives the offset within the group; the calls below read them back under
                    // those same names.
                    EffectsViewPager.setCurrentPageInGroup(this.pager, i);
                    EffectsViewPager.setCurrentGroupIndex(this.pager, position - totalPages);
                    // Gets the matched group's page count and the group index i.
                    EffectsViewPager.getPageChangeListener(this.pager).onPageSelected(
                            EffectsViewPager.getCurrentGroupPageCount(this.pager), i);
                    break;
                }

                totalPages += EffectsViewPager.getCurrentGroupPageCount(this.pager);
                i++;
            }

            // If the position lies past every group, no group matches. The current group page
            // count is then left at the last group's count, and the group and offset fields keep
            // their earlier values.
            EffectsViewPager.getPageChangeListener(this.pager).onPageLayoutChanged(
                    position,
                    EffectsViewPager.getPageCount(this.pager),
                    EffectsViewPager.getCurrentGroupIndex(this.pager),
                    EffectsViewPager.getCurrentGroupPageCount(this.pager),
                    EffectsViewPager.getCurrentPageInGroup(this.pager));

            // Receives the offset within the group first, then that group's page count.
            EffectsViewPager.getPageChangeListener(this.pager).onPageScrolled(
                    EffectsViewPager.getCurrentGroupIndex(this.pager),
                    EffectsViewPager.getCurrentGroupPageCount(this.pager));
        }
    }
}
