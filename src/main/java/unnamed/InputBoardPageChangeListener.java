/*
 * Runs on each emoticon page change. It looks up the page's EffectGroupInfo from the board's
 * emoticon pages and updates the indicator's count and selection from it. It then saves the page
 * index to CommonPreferences, and saves the group index too only when the pager adapter's mode is
 * 1.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.renvozo.shanliao.app.input.widget.InputBoardCamera;

public class InputBoardPageChangeListener implements ViewPager.OnPageChangeListener {
    final InputBoardCamera camera;

    public InputBoardPageChangeListener(InputBoardCamera camera) {
        this.camera = camera;
    }

    @Override
    public void onPageScrolled(int position, float offset, int offsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageSelected(int pageIndex) {
        EffectGroupInfo info = InputBoardCamera.getEmoticonPages(this.camera).getPage(pageIndex);
        // The indicator may be null; the preferences are written either way.
        if (InputBoardCamera.getIndicator(this.camera) != null) {
            InputBoardCamera.getIndicator(this.camera).setCount(info.getPageCount());
            InputBoardCamera.getIndicator(this.camera).setSelectedIndex(info.getPageIndex());
        }

        CommonPreferences.setEmoticonPageIndex(info.getPageIndex());
        if (InputBoardCamera.getEmoticonPagerAdapter(this.camera).getMode() == 1) {
            CommonPreferences.setEmoticonGroupIndex(info.getGroupIndex());
        }
    }
}
