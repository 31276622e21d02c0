package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;

/**
 * Passes each share action to the matching view method; attachView must be called first, or view
 * is null.
 */
public class QrcodePresenterImpl implements QrcodeContract.QrcodePresenter {
    private QrcodeContract.QrcodeView view;


    @Override
    public void generateQrcode(QrcodeBean qrcodeBean, int bitmapWidth, float itemPadding) {
        // Encodes the bean content with white as the color argument; the padding is given in dp
        // and is converted to pixels.
        Bitmap bitmap = QrcodeEncoder.encodeQrcode(qrcodeBean.getContent(), Color.WHITE, bitmapWidth, ScreenUtils.dpToPx(itemPadding));
        view.showBitmap(bitmap);
    }

    @Override
    public void saveQrcode(Context context, String filePath) {
        view.showAvatar(context, filePath);
    }

    /**
     * Calls showToName, the to-name view method.
     */
    @Override
    public void shareToQq(String filePath) {
        view.showToName(filePath);
    }

    /**
     * Calls showUserName, the user-name view method.
     */
    @Override
    public void shareToQzone(String filePath) {
        view.showUserName(filePath);
    }

    @Override
    public void shareToWeibo(String filePath) {
        view.showAccount(filePath);
    }

    @Override
    public void shareToWechat(String filePath) {
        view.showDoodle(filePath);
    }

    @Override
    public void shareToFriends(String filePath) {
        view.showTips(filePath);
    }

    @Override
    public void shareToSystem(String filePath) {
        view.showSystemShare(filePath);
    }

    @Override
    public void shareToMoments(String filePath) {
        view.showMomentsShare(filePath);
    }

    @Override
    public void shareToOther(String filePath) {
        view.showDoodleTime(filePath);
    }

    @Override
    public void attachView(QrcodeContract.QrcodeView view) {
        this.view = view;
    }

    /**
     * No loading state is kept, so there is nothing to hide.
     */
    @Override
    public void hideLoading() {

    }
}
