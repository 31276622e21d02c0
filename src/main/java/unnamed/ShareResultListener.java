package unnamed;

/**
 * Ends a share started in shareImage: deletes the temporary image on every outcome except
 * dismiss, and shows the success or failure text only for save.
 */
class ShareResultListener implements ViewCallback {
    final String filePath;
    final String type;
    final SharePresenter3 presenter;

    ShareResultListener(SharePresenter3 presenter, String filePath, String type) {
        this.presenter = presenter;
        this.filePath = filePath;
        this.type = type;
    }

    @Override
    public void onSuccess() {
        presenter.deleteTmpFile(filePath);
        if (type.equals("save")) {
            presenter.view.showToast(presenter.getSuccessMessage(type));
        }
        presenter.view.hideLoadingBar();
    }

    @Override
    public void onCancel() {
        presenter.deleteTmpFile(filePath);
        presenter.view.hideLoadingBar();
    }

    @Override
    public void onError(int code) {
        presenter.deleteTmpFile(filePath);
        if (type.equals("save")) {
            presenter.view.showToast(presenter.getFailText(type));
        }
        presenter.view.hideLoadingBar();
    }

    /**
     * This outcome does not delete the temporary file.
     */
    @Override
    public void onShowContent() {
        presenter.view.hideLoadingBar();
    }
}
