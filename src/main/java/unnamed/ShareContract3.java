/*
 * Declares the share screen pair. The view exposes its top bar, card, method list adapter and QR
 * code view, and reports through hideLoadingBar, showToast and showMessage. The presenter reloads
 * data, gives texts per list position, and shares an image by position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;

public interface ShareContract3 {
    interface ShareView extends PresenterBindableView<SharePresenter> {
        void setTopBarTitle(String title);
        void setCardColor(int color);
        void showToast(String message);
        ShareMethodBaseAdapter getAdapter();
        QrcodeContract.QrcodeView getQrcodeView();
        void hideLoadingBar();
        void addDecoration(RecyclerView.ItemDecoration decoration);
        void setBackIcon(int iconRes);
        void showMessage(String message);
        void setScreenBackground(int backgroundRes);
        void setTitleColor(int color);
    }

    /**
     * The list of methods is reached by position.
     */
    interface SharePresenter extends LoadingView {
        void refresh();
        com.tencent.tauth.IUiListener getUiListener();
        int getLuckyColor();
        String getLoadingMessage(int position);
        String getFailMessage(int position);
        void shareImage(int position, String path);
        boolean hasEnoughStorage();
    }
}
