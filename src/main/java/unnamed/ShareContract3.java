package unnamed;

import android.support.v7.widget.RecyclerView;

/**
 * Contract for the share screen that lists share methods.
 */
public interface ShareContract3 {
    interface ShareView extends PresenterBindableView<SharePresenter> {
        void setTopBarTitle(String title);
        void setLayout(int layout);
        void showTitle(String title);
        ShareMethodBaseAdapter getAdapter();
        QrcodeContract.QrcodeView getQrcodeView();
        void showLoading();
        void addDecoration(RecyclerView.ItemDecoration decoration);
        void hideItem(int position);
        void showMessage(String message);
        void showMethodCount(int data);
        void scrollToPosition(int position);
    }

    /**
     * The list of methods is reached by position; names may be changed per position.
     */
    interface SharePresenter extends LoadingView {
        void refresh();
        com.tencent.tauth.IUiListener getDecoration();
        int getMethodCount();
        String getMethodName(int position);
        String getMethodIcon(int position);
        void setMethodName(int position, String name);
        boolean isLoading();
    }
}
