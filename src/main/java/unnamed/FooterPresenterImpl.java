/*
 * Thin footer presenter that binds itself to the given view on construction and forwards load-more
 * and visibility calls straight to it.
 */
package unnamed;

public class FooterPresenterImpl implements FooterContract.FooterPresenter  {
    private final FooterContract.FooterView view;

    public FooterPresenterImpl(FooterContract.FooterView view){
        this.view = view;
        // Registers back with the view here so both sides reference each other before any call
        // arrives.
        view.setPresenter(this);
    }

    @Override
    public void onLoadMore() {
        view.showLoading();
    }

    @Override
    public void setFooterVisible(boolean visible) {
        view.setFooterVisible(visible);
    }

    @Override
    public void hideLoading() {

    }
}
