/*
 * Forwards ViewPager page selections to the page-change listener of an EmojiPager, looked up
 * through its static accessor at each selection. Scroll and scroll-state callbacks are ignored.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.renvozo.shanliao.app.input.emoticon.emoji.widget.EmojiPager;

/**
 * EmojiPagerPageListener 会把页面选中事件转发给 EmojiPager 的页面监听器.
 */
public class EmojiPagerPageListener implements ViewPager.OnPageChangeListener {
    final EmojiPager pager;

    public EmojiPagerPageListener(EmojiPager presenter) {
        this.pager = presenter;
    }

    public void onPageScrollStateChanged(int state) {

    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    public void onPageSelected(int pageno) {
        // Nothing is forwarded while the pager has no page listener.
        if (EmojiPager.getPageChangeListener(pager) != null) {
            EmojiPager.getPageChangeListener(pager).onPageSelected(pageno);
        }
    }
}
