/*
 * Clears the feedback screen's contact field when the attached view is clicked, by setting its
 * text to null.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 清除联系人内容
 */

public class FeedBackClearClickListener implements View.OnClickListener {

    final FeedBackActivity activity;

    public FeedBackClearClickListener(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        FeedBackActivity.getContactEdit(activity).setText(null);
    }
}
