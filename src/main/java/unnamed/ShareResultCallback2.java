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
    public void onShareStart() {
        presenter.chatView.dismissDialog();
    }

    @Override
    public void onShareSkipped() {
        presenter.chatView.dismissDialog();
    }

    @Override
    public void onShareProgress(int progress) {
        // Loading is dismissed on each progress update, so repeated calls must be harmless.
        presenter.chatView.dismissDialog();
    }

    @Override
    public void onShareError() {
        presenter.chatView.dismissDialog();
        ToastUtils.showGrayToast(presenter.context, message);
    }
}
