/*
 * Shows the feedback screen's failure: it resets the images, then sets the failure text on the
 * dialog from getImagePicker and shows it.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 反馈失败
 */
class FeedbackFailRunnable implements Runnable {
    /**
     * The callback whose activity field every static helper below acts on.
     */
    final FeedBackUploadCallback owner;

    FeedbackFailRunnable(FeedBackUploadCallback owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        // Closes the loading dialog before showing the failure message.
        FeedBackActivity.resetImagesOnClear(this.owner.activity);
        FeedBackActivity.getImagePicker(this.owner.activity).setMessage(R.string.settings_feedback_fail);
        FeedBackActivity.getImagePicker(this.owner.activity).show();
    }
}
