package unnamed;

import com.renvozo.shanliao.R;

/**
 * Main-thread step after the long image is saved: leaves selection mode, toasts, builds the share
 * handler and starts it.
 */
class ShowShareResultTask implements Runnable {
    final ImageUploadSuccessCallback callback;
    final String imagePath;

    ShowShareResultTask(ImageUploadSuccessCallback callback, String imagePath) {
        this.callback = callback;
        this.imagePath = imagePath;
    }

    @Override
    public void run() {
        if (callback.task.presenter.isInSelectionMode()) {
            callback.task.presenter.toggleSelectMode();
        }
        ToastUtils.showGrayToastRes(callback.task.presenter.context, R.string.preview_image_save_to_album);
        // The handler must be set before applyShareCallbacks, which attaches callbacks to
        // shareTask and would fail on null.
        callback.task.presenter.shareTask = ShareHandlerFactory.createSimpleShareHandler(callback.task.activity, callback.task.bean,imagePath);
        BaseChatPresenter.applyShareCallbacks(callback.task.presenter, callback.task.bean);
        callback.task.presenter.chatView.dismissDialog();
        callback.task.presenter.chatView.dismissShareDialog();
        callback.task.presenter.chatView.showLoading(callback.task.presenter.context.getString(R.string.generate_long_img_sharing));
        // Runs last so the callbacks and progress view are in place before any result arrives.
        callback.task.presenter.shareTask.execute();
    }
}
