/*
 * Pulling down the detail screen sends the detail request again. The swipe layout already shows
 * its own spinner, so this only starts the load.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;
import com.renvozo.shanliao.app.emoticon.activity.EmotionDetailActivity;

/**
 * Pulling the detail down requests it again.
 */
public class EmotionDetailRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EmotionDetailActivity activity;

    public EmotionDetailRefreshListener(EmotionDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        EmotionDetailActivity.loadDetail(activity);
    }
}
