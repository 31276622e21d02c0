/*
 * Declares the view and presenter pair for a QR code card. The view shows an avatar, names,
 * account, doodle, tips and the code bitmap, and can render itself into a Bitmap. The presenter
 * offers matching show and share calls plus a generateQrcode step, and attachView links it to one
 * view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;

public interface QrcodeContract {
    /**
     * Binds to a QrcodePresenter through PresenterBindableView; in QrcodePresenterImpl,
     * generateQrcode ends by passing its bitmap to showBitmap.
     */
    interface QrcodeView extends PresenterBindableView<QrcodePresenter> {
        void inflateLayout(LayoutInflater inflater);

        View getView();

        /**
         * Renders the view into a bitmap; the width, height and margin size and offset the
         * capture.
         */
        Bitmap renderQrcode(Context context, int width, int height,
                            int backgroundColor, View topView, int margin);

        void showAvatar(Context context, String avatarUrl);

        void showBitmap(Bitmap bitmap);

        void showUserName(String name);

        void showToName(String toName);

        void showAccount(String account);

        void showDoodle(String doodleUrl);

        void showMomentsShare(String filePath);

        void showTips(String tips);

        void showSystemShare(String filePath);

        void showDoodleTime(String time);
    }

    /**
     * Extends LoadingView, so every presenter also carries the loading callbacks such as
     * hideLoading.
     */
    interface QrcodePresenter<T extends QrcodeBean, V extends QrcodeView> extends LoadingView {

        /**
         * size is in pixels, as the dimension resource gives it.
         */
        void generateQrcode(T qrcodeBean,int foregroundColor, float size);
        void attachView(V view);

        void showAvatar(Context context, String avatarUrl);
        void showToName(String toName);
        void showUserName(String name);
        void showAccount(String account);
        void showDoodle(String doodleUrl);
        void shareToMoments(String filePath);
        void showTips(String tips);
        void shareToSystem(String filePath);
        void showDoodleTime(String time);
    }
}
