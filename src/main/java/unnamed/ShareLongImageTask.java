package unnamed;

import android.app.Activity;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

/**
 * Worker task that renders the given messages into one long image and reports the saved path or
 * the error through the callbacks.
 */
class ShareLongImageTask implements Runnable {
    final BaseChatPresenter presenter;
    final String chatId;
    final String shareMessage;
    final Activity activity;
    final ShareBean bean;

    ShareLongImageTask(BaseChatPresenter presenter, String chatId, String shareMessage, Activity activity, ShareBean bean) {
        this.presenter = presenter;
        this.chatId = chatId;
        this.shareMessage = shareMessage;
        this.activity = activity;
        this.bean = bean;
    }

    @Override
    public void run() {
        LongImageGenerator.getInstance().generate(presenter.context, chatId, shareMessage, presenter.messages, new ImageUploadSuccessCallback(this), new ImageUploadErrorCallback(this));
    }
}
