/*
 * Pulling down the shared list sends the list request again. The swipe layout shows its own
 * spinner on a pull.
 */
package unnamed;

import android.support.v4.widget.SwipeRefreshLayout;

import com.renvozo.shanliao.app.emoticon.activity.EmotionShareListActivity;

/**
 * Pulling the shared emoticon list down requests it again.
 */
public class EmotionShareListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final EmotionShareListActivity activity;

    public EmotionShareListRefreshListener(EmotionShareListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        EmotionShareListActivity.loadList(activity);
    }
}
