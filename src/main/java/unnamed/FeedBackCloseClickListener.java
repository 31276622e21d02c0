/*
 * Closes the feedback screen on click: it hides the soft keyboard for the activity's context
 * first, then finishes the activity.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 关闭反馈界面
 */

public class FeedBackCloseClickListener implements View.OnClickListener {

    final FeedBackActivity activity;

    public FeedBackCloseClickListener(final FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(FeedBackActivity.getContext(activity));
        activity.finish();
    }
}
