/*
 * Roles for one share row: the view takes title and icon resource ids, and the presenter is a
 * LoadingView.
 */
package unnamed;

public interface ShareItemContract {
    interface ItemView extends PresenterBindableView {
        /**
         * 显示分享对应的底部logo
         */
        void showIcon(int iconRes);

        /**
         * 显示分享对应的顶部文字
         */
        void showTitle(int titleRes);
    }

    interface ItemPresenter extends LoadingView {

    }
}
