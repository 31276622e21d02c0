package unnamed;

/**
 * Share view callback; every event ends the loading state, and only an error also shows the
 * message.
 */
class ShareResultCallback2 implements ViewCallback {
    final BaseChatPresenter presenter;
    final String message;

    ShareResultCallback2(BaseChatPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void onSuccess() {
        presenter.chatView.dismissDialog();
    }

    @Override
    public void onCancel() {
        presenter.chatView.dismissDialog();
    }

    @Override
    public void onError(int code) {
        // Loading is dismissed on every outcome, so repeated calls must be harmless.
        presenter.chatView.dismissDialog();
    }

    @Override
    public void onShowContent() {
        presenter.chatView.dismissDialog();
        ToastUtils.showGrayToast(presenter.context, message);
    }
}
