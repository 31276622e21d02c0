/*
 * When run, turns on the spinner and then requests the shared list, so the spinner is visible
 * while the request is pending.
 */
package unnamed;

import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;

/**
 * First load of the shared emoticon list: the spinner shows while the list is requested.
 */
public class EmotionShareListRefreshTask implements Runnable {
    final EmotionShareListActivity activity;

    public EmotionShareListRefreshTask(EmotionShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        EmotionShareListActivity.getSwipeRefresh(activity).setRefreshing(true);
        EmotionShareListActivity.loadList(activity);
    }
}
