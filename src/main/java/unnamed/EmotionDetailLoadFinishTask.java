/*
 * When run, stops the detail screen's refresh spinner.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * The detail answered: the refresh spinner stops.
 */
public class EmotionDetailLoadFinishTask implements Runnable {
    final EmotionDetailActivity activity;

    public EmotionDetailLoadFinishTask(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionDetailActivity.getSwipeRefresh(activity).setRefreshing(false);
    }
}
