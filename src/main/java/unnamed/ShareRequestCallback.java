package unnamed;

import com.tencent.tauth.IUiListener;

/**
 * Request callback created by getUiListener. The type is fixed to qq_friends, so the save branches
 * never run and the generic share texts are always used.
 */
class ShareRequestCallback implements IUiListener {

    final SharePresenter3 presenter;

    ShareRequestCallback(SharePresenter3 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onResult(Object o) {
        if ("qq_friends".equals("save")) {
            presenter.view.showToast(presenter.getSuccessMessage("qq_friends"));
        } else {
            presenter.view.showMessage(presenter.getSuccessMessage("qq_friends"));
        }
        presenter.view.hideLoadingBar();
    }

    @Override
    public void onError(ErrorInfo errorInfo) {
        if ("qq_friends".equals("save")) {
            presenter.view.showMessage(presenter.getFailText("qq_friends"));
        } else {
            presenter.view.showMessage(presenter.getFailText("qq_friends"));
        }
        presenter.view.hideLoadingBar();
    }

    @Override
    public void onCancel() {
        presenter.view.hideLoadingBar();
    }
}
