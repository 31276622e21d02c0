/*
 * When the reminder dialog times out, the feedback activity is finished only if the picker's
 * success flag is set; otherwise the page stays open.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * RemindDialog消失回调
 */

public class FeedBackExitCallback implements RemindDialog.DismissListener{

    final FeedBackActivity activity;

    public FeedBackExitCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTimeout() {
        if(FeedBackActivity.getImagePicker(activity).isSuccess()) {
            activity.finish();
        }
    }
}
