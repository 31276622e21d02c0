package unnamed;

public interface ShareItemContract {
    interface ItemView extends PresenterBindableView {
        /**
         * 显示分享对应的底部logo
         */
        void showBottomItems(int bottomIconRes);

        /**
         * 显示分享对应的顶部文字
         */
        void showTopItems(int topTextRes);
    }

    interface ItemPresenter extends LoadingView {

    }
}
