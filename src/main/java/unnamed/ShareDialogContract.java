/*
 * Contracts for the share dialog: ShareDialogFragment implements DialogView, taking a
 * DialogPresenter and receiving the share list and QR code, while the presenter handles the chosen
 * share action.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.qrcode.QrcodeBean;
import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public interface ShareDialogContract {
    interface DialogView extends PresenterBindableView<DialogPresenter> {

        void setQrcode(QrcodeBean qrcode);

        /**
         * 显示分享列表
         */
        void showShares(List<ShareBean> shareList);
    }

    interface DialogPresenter extends LoadingView {
        /**
         * 分享事件
         */
        void onShareAction(String shareAction);
    }
}
