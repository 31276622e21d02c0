/*
 * When run after a failure, turns the spinner on and then requests the group detail again.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Reload after a failure: the spinner shows while the detail is requested again.
 */
public class EmotionDetailReloadTask implements Runnable {
    final EmotionDetailActivity activity;

    public EmotionDetailReloadTask(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionDetailActivity.getSwipeRefresh(activity).setRefreshing(true);
        EmotionDetailActivity.loadDetail(activity);
    }
}
