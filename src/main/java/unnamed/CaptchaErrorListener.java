/*
 * A Volley error callback for one VerifyPictureView; it does not inspect the error and only
 * switches that view's loading state off.
 */
package unnamed;

import com.android.volley.VolleyError;
import com.renvozo.shanliao.widget.VerifyPictureView;

/**
 * A failed captcha load takes the loading overlay away, so a tap on the picture can retry.
 */
public class CaptchaErrorListener implements VolleyListeners.ErrorListener {

    final VerifyPictureView view;

    public CaptchaErrorListener(VerifyPictureView view) {
        this.view = view;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        VerifyPictureView.showLoading(view, false);
    }
}
