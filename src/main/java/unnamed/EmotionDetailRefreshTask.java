/*
 * When run, turns on the refresh spinner and then requests the group detail.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * First load of the emoticon group: the spinner shows while the detail is requested.
 */
public class EmotionDetailRefreshTask implements Runnable {
    final EmotionDetailActivity activity;

    public EmotionDetailRefreshTask(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The spinner is turned on before the load starts, so it is visible while the request is
        // pending.
        EmotionDetailActivity.getSwipeRefresh(activity).setRefreshing(true);
        EmotionDetailActivity.loadDetail(activity);
    }
}
