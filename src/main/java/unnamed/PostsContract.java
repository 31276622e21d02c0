/*
 * Contract between the list footer's presenter and its view: the presenter, which also inherits
 * hideLoading from LoadingView, receives footer events, and the view offers one method per footer
 * state.
 */
package unnamed;

public interface PostsContract {

    public interface Presenter extends LoadingView {

        public void onLoadMore();

        public void onShowLoadFailed();

        public void onShowTheEnd();

        public void onShowStrangerLimit();
    }

    public interface View2 extends PresenterBindableView {

        public void hideFooter();

        public void showLoading();

        public void showLoadFailed();

        public void showTheEnd();

        public void showStrangerLimit();
    }
}
