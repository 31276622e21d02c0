/*
 * Footer presenter that maps each event one to one onto a view state method and registers itself
 * on the view when constructed.
 */
package unnamed;

public class PostsPresenterImpl implements PostsContract.Presenter {

    private final PostsContract.View2 view;

    public PostsPresenterImpl(PostsContract.View2 view) {
        this.view = view;
        // Passing this out of the constructor means the view holds its presenter before any event
        // reaches it.
        view.setPresenter(this);
    }

    @Override
    public void hideLoading() {
        // The footer is first set to its loading layout and then hidden as a whole, so its next
        // reveal starts from loading.
        view.showLoading();
        view.hideFooter();//隐藏加载脚部
    }

    @Override
    public void onLoadMore() {
        view.showLoading();
    }

    @Override
    public void onShowLoadFailed() {
        view.showLoadFailed();
    }

    @Override
    public void onShowTheEnd() {
        view.showTheEnd();
    }

    @Override
    public void onShowStrangerLimit() {
        view.showStrangerLimit();
    }
}
