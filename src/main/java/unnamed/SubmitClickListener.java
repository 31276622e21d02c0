package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;

/**
 * Handles the submit button: it throttles clicks, checks the network and validates input before
 * sending the text to the presenter.
 */
class SubmitClickListener implements View.OnClickListener {
    
    final BaseSignatureFragment fragment;
    
    SubmitClickListener(BaseSignatureFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Clicks within 1000 ms of the previous one are ignored, so a double tap submits only
        // once.
        if (!CommonUtils.isWithinInterval(1000L)) {
            if (!NetworkUtils.isNetworkConnected(fragment.context)) {
                ToastUtils.showGrayToastRes(fragment.context, R.string.common_network_disable);
                return;
            }
            if (fragment.isInputValid()) {
                KeyboardUtils.hideSoftInput(fragment.context);
                // The raw text is sent, not the trimmed text, so leading and trailing spaces are
                // kept.
                fragment.presenter.onCaptchaToken(fragment.nameEditText.getText().toString());
            }
        }
    }
}
