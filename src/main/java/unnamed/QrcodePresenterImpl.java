/*
 * Forwards each display and share request to the attached QrcodeView, and builds the QR code
 * bitmap itself in generateQrcode before handing it to showBitmap. Every method except attachView
 * and hideLoading reads the view field, so attachView must run first.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;

public class QrcodePresenterImpl implements QrcodeContract.QrcodePresenter {
    /**
     * Stays null until attachView; a later attachView call replaces it.
     */
    private QrcodeContract.QrcodeView view;


    @Override
    public void generateQrcode(QrcodeBean qrcodeBean, int foregroundColor, float size) {
        // Encodes the bean content with white as the background; the size is given in pixels.
        Bitmap bitmap = QrcodeEncoder.encodeQrcode(qrcodeBean.getContent(), Color.WHITE, foregroundColor, (int) size);
        // The float size is cast to int above, which drops the fraction: 240.7 becomes a 240-pixel
        // code.
        view.showBitmap(bitmap);
    }

    @Override
    public void showAvatar(Context context, String avatarUrl) {
        view.showAvatar(context, avatarUrl);
    }

    /**
     * Calls showToName, the to-name view method.
     */
    @Override
    public void showToName(String toName) {
        view.showToName(toName);
    }

    /**
     * Calls showUserName, the user-name view method.
     */
    @Override
    public void showUserName(String name) {
        view.showUserName(name);
    }

    @Override
    public void showAccount(String account) {
        view.showAccount(account);
    }

    @Override
    public void showDoodle(String doodleUrl) {
        view.showDoodle(doodleUrl);
    }

    @Override
    public void showTips(String tips) {
        view.showTips(tips);
    }

    /**
     * The share calls map to view methods with different names: shareToSystem goes to
     * showSystemShare, and shareToMoments below goes to showMomentsShare.
     */
    @Override
    public void shareToSystem(String filePath) {
        view.showSystemShare(filePath);
    }

    @Override
    public void shareToMoments(String filePath) {
        view.showMomentsShare(filePath);
    }

    @Override
    public void showDoodleTime(String time) {
        view.showDoodleTime(time);
    }

    @Override
    public void attachView(QrcodeContract.QrcodeView view) {
        this.view = view;
    }

    @Override
    public void hideLoading() {

    }
}
