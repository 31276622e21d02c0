/*
 * Keeps the banner in step with the pager. On each page selection it restarts the auto-swipe and
 * moves the pink dot to the detail shown. It also sets the title to that emotion's name and
 * refreshes the page through the adapter's pager adapter. The detail index is the pager position
 * modulo the number of details, because the pager runs over a looped range.
 */
package unnamed;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.emoticon.widget.model.EmotionDetail;
import com.renvozo.shanliao.widget.AutoSwipeViewPager;

class PageChangeListener implements ViewPager.OnPageChangeListener {
    /** 适配器. */
    final EmoticonSectionAdapter owner;

    /** 滑动页面对象. */
    final AutoSwipeViewPager pager;

    /** 标题. */
    final TextView label;

    /** 辅助滑动效果. */
    final LinearLayout indicator;

    /**
     * 构造方法.
     *
     * @param adapter  适配器
     * @param pager    面页
     * @param label    标题
     * @param indicator 指示器
     */
    PageChangeListener(EmoticonSectionAdapter adapter, AutoSwipeViewPager pager, TextView label,
                       LinearLayout indicator) {
        this.owner = adapter;
        this.pager = pager;
        this.label = label;
        this.indicator = indicator;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // After release sets pagerAdapter to null, selections are ignored entirely.
        if (owner.details != null && owner.pagerAdapter != null && pager != null && label != null) {
            // Restarts the auto-swipe, so a manual swipe is not followed at once by an automatic
            // one.
            pager.setResetAutoSwipe();
            int detailsSize = owner.details.size();
            // Example: a position of 301 with 3 details selects detail 2.
            int idx = i % detailsSize;
            int childCount = indicator.getChildCount();
            if (detailsSize > 1) {
                // 当表情多于一个的时候才让显示辅助小圆点
                for (int j = 0; j < childCount; j++) {
                    ImageView imageView = (ImageView) indicator.getChildAt(j);
                    imageView.setImageResource(R.drawable.input_effects_indicator_nomal);
                }
                if (childCount >= idx) {
                    // 如果active的位置超出范围，则不进行active状态图片切换
                    ImageView imageView = (ImageView) indicator.getChildAt(idx);
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.viewpager_indicator_circle_pink);
                    }
                }
            }

            // The title always follows the selected detail, even when there is only one and no
            // dots are shown.
            label.setText(
                    ((EmotionDetail) owner.details.get(idx))
                            .getEmotion().getName());
            // 刷新
            int index = pager.getCurrentItem() % detailsSize;
            // The refresh uses the pager's current item, mapped through the same modulo, to pick
            // the page to redraw.
            owner.pagerAdapter.refreshPage(pager, index);
        }

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
