/*
 * Pairs the list footer's presenter and view: the presenter receives visibility and load-more
 * requests and forwards them to a view that draws them.
 */
package unnamed;

public interface FooterContract {
    public static interface FooterPresenter extends LoadingView{
        void setFooterVisible(boolean visible);
        void onLoadMore();
    }

    public static interface FooterView  extends PresenterBindableView{
        void showLoading();
        void setFooterVisible(boolean visible);
    }

}
