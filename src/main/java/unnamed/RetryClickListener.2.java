package unnamed;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
    
    final BaseSignatureFragment fragment;
    
    RetryClickListener(BaseSignatureFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        // Fast repeated taps are ignored, so a retry is sent only once.
        if (CommonUtils.isRapidClick()){
            return;
        }
        fragment.dismissTipDialog();
        // The retry sends the current text again through the same presenter call as a normal
        // submit.
        fragment.presenter.onCaptchaToken(fragment.nameEditText.getText().toString());
    }
}
