/*
 * Handles the feedback upload result. On success it stores the contact field text through
 * UserManager and posts FeedBackSuccessRunnable to the UI thread; on failure it posts
 * FeedbackFailRunnable there. Status codes are not checked.
 */
package unnamed;

import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

import org.json.JSONObject;

/**
 * 发送反馈的回调
 */

public class FeedBackUploadCallback implements ResultCallback {

    final FeedBackActivity activity;

    public FeedBackUploadCallback(FeedBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(int statusCode, JSONObject response) {
        UserManager.getInstance().setContactInfo(FeedBackActivity.getContactEdit(activity).getText().toString());
        activity.runOnUiThread(new FeedBackSuccessRunnable(this));
    }

    @Override
    public void onResult(int statusCode, String errString) {
        activity.runOnUiThread(new FeedbackFailRunnable(this));
    }
}
