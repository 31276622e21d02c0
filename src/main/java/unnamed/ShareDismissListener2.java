/*
 * Runs when a share started by SharePresenter3.shareImage is dismissed: it marks the temporary
 * image for deletion, hides the loading bar and shows the app-not-found text for the tapped
 * position.
 */
package unnamed;

class ShareDismissListener2 implements DataCallback {
    final String filePath;
    final int position;
    final SharePresenter3 presenter;

    ShareDismissListener2(SharePresenter3 presenter, String filePath, int position) {
        this.presenter = presenter;
        this.filePath = filePath;
        this.position = position;
    }

    @Override
    public void onDismiss() {
        presenter.deleteTmpFile(filePath);
        presenter.view.hideLoadingBar();
        presenter.view.showMessage(presenter.getAppNotFoundMessage(position));
    }
}
