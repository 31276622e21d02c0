/*
 * Translates a ViewPager position, counted across all texture sets, into a texture set and a page
 * within that set. It stores both on the pager and reports them to the pager's page-change
 * listener. Nothing runs when no listener is set.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.renvozo.shanliao.app.input.doodle.model.TextureSet;
import com.renvozo.shanliao.app.input.doodle.widget.DoodlePager;

public class DoodlePagerPageListener implements ViewPager.OnPageChangeListener {
    final DoodlePager pager;

    public DoodlePagerPageListener(DoodlePager pager) {
        this.pager = pager;
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (DoodlePager.getPageChangeListener(pager) != null) {
            int page = 0;
            // Pages of earlier sets accumulate in page until one set reaches past position. With
            // sets of 2 and 3 pages and position 3: set 0 gives 2 + 0 > 3, false, so page becomes
            // 2; set 1 gives 3 + 2 > 3, so the page index becomes 1 and the set index becomes 3 -
            // 2 = 1.
            for (int i = 0; i < DoodlePager.getTextureSets(pager).size(); i++) {
                TextureSet textureSet = DoodlePager.getTextureSets(pager).get(i);
                DoodlePager.setCurrentSetPageCount(pager, DoodlePager.countPagesOf(pager, textureSet, 3));
                if (DoodlePager.getCurrentSetPageCount(pager) + page > position) {
                    DoodlePager.setCurrentPageIndex(pager, i);
                    DoodlePager.setCurrentSetIndex(pager, position - page);
                    DoodlePager.getPageChangeListener(pager).onPageSelected(DoodlePager.getCurrentSetPageCount(pager), i);
                    break;
                }
                page += DoodlePager.getCurrentSetPageCount(pager);
            }

            // Runs even when no set matched; the count then holds the last set's value and the two
            // indexes keep their previous values.
            DoodlePager.getPageChangeListener(pager).onPageScrolled(position,
                    DoodlePager.getTotalPageCount(pager),
                    DoodlePager.getCurrentSetIndex(pager),
                    DoodlePager.getCurrentSetPageCount(pager),
                    DoodlePager.getCurrentPageIndex(pager));

            DoodlePager.getPageChangeListener(pager).onPageChanged(DoodlePager.getCurrentSetIndex(pager), DoodlePager.getCurrentSetPageCount(pager));
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
