/*
 * A Volley success callback for one VerifyPictureView. The bitmap is set on the captcha image
 * before loading is switched off, so the picture is already in place when the overlay goes.
 */
package unnamed;

import android.graphics.Bitmap;

import com.renvozo.shanliao.widget.VerifyPictureView;

/**
 * Shows the loaded captcha picture and takes the loading overlay away.
 */
public class CaptchaLoadListener implements VolleyListeners.ResponseListener<Bitmap> {

    final VerifyPictureView view;

    public CaptchaLoadListener(VerifyPictureView view) {
        this.view = view;
    }

    @Override
    public void onResponse(Bitmap bitmap) {
        VerifyPictureView.getCaptchaImage(view).setImageBitmap(bitmap);
        VerifyPictureView.showLoading(view, false);
    }
}
