/*
 * When run, shows the detail screen's reload layout after a failed request. The listener is only
 * stored.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * The detail request failed: the reload layout shows.
 */
public class EmotionDetailLoadRunnable implements Runnable {
    final EmotionDetailActivity.ErrorListener listener;
    final EmotionDetailActivity activity;

    public EmotionDetailLoadRunnable(EmotionDetailActivity.ErrorListener listener, EmotionDetailActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionDetailActivity.showReload(activity);
    }
}
