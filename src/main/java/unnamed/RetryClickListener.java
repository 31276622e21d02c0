package unnamed;

import android.view.View;

/**
 * Runs after the user accepts the mobile-data dialog: starts the download and turns the prompt off
 * for later.
 */
class RetryClickListener implements View.OnClickListener {
    final EmoticonItemPresenter presenter;

    RetryClickListener(EmoticonItemPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onClick(View v) {
        presenter.beginDownload(presenter.holder);
        // Cleared after the download is queued, so the prompt is not shown on the next download.
        CommonPreferences.setEmoticonDownloadTip(false);
    }

}
