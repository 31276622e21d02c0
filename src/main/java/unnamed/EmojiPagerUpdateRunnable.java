/*
 * Wraps a call to EmojiPager.refreshViews for one pager in a Runnable, so the refresh can be
 * handed to anything that runs Runnables.
 */
package unnamed;

import com.renvozo.shanliao.app.input.emoticon.emoji.widget.EmojiPager;

/**
 * EmojiPagerUpdateRunnable 用于触发 EmojiPager 的视图刷新.
 */
public class EmojiPagerUpdateRunnable implements Runnable {
    final EmojiPager pager;

    public EmojiPagerUpdateRunnable(EmojiPager pager) {
        this.pager = pager;
    }

    public void run() {
        EmojiPager.refreshViews(pager);
    }
}
