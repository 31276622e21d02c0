/*
 * When run, stops the shared list's refresh spinner once the answer has come back.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;

/**
 * The list answered: the refresh spinner stops.
 */
public class EmotionShareListFinishTask implements Runnable {
    final EmotionShareListActivity activity;

    public EmotionShareListFinishTask(EmotionShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionShareListActivity.getSwipeRefresh(activity).setRefreshing(false);
    }
}
