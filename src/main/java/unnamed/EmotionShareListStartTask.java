/*
 * When run, shows the reload layout after a failed list request. The listener is only stored.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;

/**
 * The list request failed: the reload layout shows in place of the list.
 */
public class EmotionShareListStartTask implements Runnable {
    final EmotionShareListActivity.ErrorListener listener;
    final EmotionShareListActivity activity;

    public EmotionShareListStartTask(EmotionShareListActivity.ErrorListener listener, EmotionShareListActivity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionShareListActivity.showReload(activity);
    }
}
