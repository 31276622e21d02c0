package unnamed;

import android.content.Context;

public interface MyCirclesContract {
    interface View2 extends PresenterBindableView {
        void showTitle(String title);
        void setLoading(boolean show);
        void showCount(int count);
        void showError(String msg);
        void showHint(String hint);
    }

    interface Presenter extends LoadingView {
        void attachContext(Context context);
        void loadFirstPage();
        void loadNextPage();
        boolean hasMoreData();
    }
}
