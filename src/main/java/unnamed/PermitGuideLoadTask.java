/*
 * Shows the fragment's loading dialog, then asks its presenter to request configuration with the
 * current user's access token.
 */
package unnamed;

class PermitGuideLoadTask implements Runnable {

    final PermitGuideFragment fragment;

    PermitGuideLoadTask(PermitGuideFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showLoading();
        fragment.presenter.requestPermitData(UserManager.getInstance().getAccessToken());
    }
}
