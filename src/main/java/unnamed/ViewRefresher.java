/*
 * Keeps the pager and, when run, passes it to EmojiPager's static refreshViews; being posted, the
 * call happens after onSizeChanged returns.
 */
package unnamed;

import com.renvozo.effects.emoticon.emoji.widget.EmojiPager;

/**
 * Rebuilds the effects EmojiPager's pages once its size is known (posted from onSizeChanged).
 */
public class ViewRefresher implements Runnable {
    final EmojiPager pager;

    public ViewRefresher(EmojiPager pager) {
        this.pager = pager;
    }

    @Override
    public void run() {
        EmojiPager.refreshViews(pager);
    }
}
