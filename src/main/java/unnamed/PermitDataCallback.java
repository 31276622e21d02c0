/*
 * Callback for the configuration request that dismisses the view's loading dialog whether the
 * request succeeds or fails. Neither outcome changes anything else.
 */
package unnamed;

class PermitDataCallback implements PermitDataSource.Callback {

    final PermitGuidePresenter presenter;

    PermitDataCallback(PermitGuidePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onSuccess() {
        presenter.view.dismissLoading();
    }

    @Override
    public void onFailure() {
        presenter.view.dismissLoading();
    }
}
