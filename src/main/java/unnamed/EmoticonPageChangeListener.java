/*
 * Keeps the page indicator and the saved page and group indexes in step with the pager's selected
 * page. In adapter mode 1 it also moves the group tab to match.
 */
package unnamed;

import android.support.v4.view.ViewPager;

class EmoticonPageChangeListener implements ViewPager.OnPageChangeListener {
    final EmoticonInputFragment owner;

    EmoticonPageChangeListener(EmoticonInputFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // The entry for the absolute position supplies the indicator's count and selected
        // position, as well as the indexes that get saved.
        EffectGroupInfo pageEntity = owner.dataSet.getPage(position);
        if (owner.indicator != null) {
            owner.indicator.setCount(pageEntity.getPageCount());
            owner.indicator.setSelectedIndex(pageEntity.getPageIndex());
        }
        // This saved page index is what selectGroup restores when the saved group is selected
        // again.
        CommonPreferences.setEmoticonPageIndex(pageEntity.getPageIndex());
        if (owner.adapterConfig.getMode() == 1) {
            owner.emoController.setCurrentItem(pageEntity.getGroupIndex());//自动移动选中
            CommonPreferences.setEmoticonGroupIndex(pageEntity.getGroupIndex());
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
