package unnamed;

/**
 * On share completion ends loading and shows the message given at construction.
 */
class ShareSuccessCallback implements DataCallback {
    final BaseChatPresenter presenter;
    final String message;

    ShareSuccessCallback(BaseChatPresenter presenter, String message) {
        this.presenter = presenter;
        this.message = message;
    }

    @Override
    public void onComplete() {
        presenter.chatView.dismissDialog();
        ToastUtils.showGrayToast(presenter.context, message);
    }
}
