/*
 * Routes clicks on the feedback send button to the activity's submit routine; the base class
 * decides when onThrottledClick fires.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 反馈页面发送按钮的点击回调
 */

public class FeedBackSubmitAction extends ThrottledClickListener {

    final FeedBackActivity activity;

    public FeedBackSubmitAction(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        FeedBackActivity.submitFeedbackFor(activity);
    }
}
