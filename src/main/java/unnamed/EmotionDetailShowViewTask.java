/*
 * When run, shows the detail screen's content in place of the reload layout.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * The detail has data: the content shows in place of the reload layout.
 */
public class EmotionDetailShowViewTask implements Runnable {
    final EmotionDetailActivity activity;

    public EmotionDetailShowViewTask(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionDetailActivity.showContent(activity);
    }
}
