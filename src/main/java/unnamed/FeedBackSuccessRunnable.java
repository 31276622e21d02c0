package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.feedback.FeedBackActivity;

/**
 * 回到主线程
 */

class FeedBackSuccessRunnable implements Runnable {

    final FeedBackUploadCallback callback;

    FeedBackSuccessRunnable(FeedBackUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * Closes the loading dialog, then shows the success dialog; the success flag must be set before the
     * dialog is dismissed so the exit callback closes the page.
     */
    @Override
    public void run() {
        FeedBackActivity.resetImages(callback.activity);
        FeedBackActivity.getImagePicker(callback.activity).setMessage(R.string.settings_feedback_ok);
        FeedBackActivity.getImagePicker(callback.activity).setSuccess(true);
        FeedBackActivity.getImagePicker(callback.activity).show();
    }
}
