/*
 * Listener built for one EmojiPager. On each selected page it looks up that pager's own listener
 * through a static accessor and, if one is set, passes the position on.
 */
package unnamed;

import android.support.v4.view.ViewPager;

import com.renvozo.effects.emoticon.emoji.widget.EmojiPager;

/**
 * Forwards page selection of the effects EmojiPager to its page listener.
 */
public class PageSwitchListener extends ViewPager.SimpleOnPageChangeListener {
    final EmojiPager pager;

    public PageSwitchListener(EmojiPager pager) {
        this.pager = pager;
    }

    @Override
    public void onPageSelected(int position) {
        if (EmojiPager.getPageChangeListener(pager) != null) {
            EmojiPager.getPageChangeListener(pager).onPageChanged(position);
        }
    }
}
