package unnamed;

import android.view.View;

/**
 * Runs after the user accepts the mobile-data dialog: starts the download and turns the prompt off
 * for later.
 * On the signature screen it sends the current text again after a failed submit.
 */
class RetryClickListener implements View.OnClickListener {
    final EmoticonItemPresenter presenter;
    final BaseSignatureFragment fragment;

    RetryClickListener(EmoticonItemPresenter presenter) {
        this.presenter = presenter;
        this.fragment = null;
    }

    RetryClickListener(BaseSignatureFragment fragment) {
        this.presenter = null;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment != null) {
            // Fast repeated taps are ignored, so a retry is sent only once.
            if (CommonUtils.isRapidClick()){
                return;
            }
            fragment.dismissTipDialog();
            // The retry sends the current text again through the same presenter call as a normal
            // submit.
            fragment.presenter.onSubmit(fragment.nameEditText.getText().toString());
            return;
        }
        presenter.beginDownload(presenter.holder);
        // Cleared after the download is queued, so the prompt is not shown on the next download.
        CommonPreferences.setEmoticonDownloadTip(false);
    }

}
