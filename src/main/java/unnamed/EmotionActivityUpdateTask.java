/*
 * When run, ends the emoticon screen's refresh after a failed request. The listener is only
 * stored.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionActivity;

/**
 * A request failed: the spinner stops and the reload layout shows.
 */
public class EmotionActivityUpdateTask implements Runnable {
    final EmotionActivity.ErrorListener listener;
    final EmotionActivity activity;

    public EmotionActivityUpdateTask(EmotionActivity.ErrorListener listener, EmotionActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionActivity.finishRefresh(activity);
    }
}
