/*
 * Declares the detail page presenter, which adds nothing to the grid presenter it extends.
 */
package unnamed;

/**
 * Contract of MomentDetailPresenter, one moment's detail page (author, likes, comments, comment
 * input). Its view is the page's MomentGridContract.GridPanelView, and the pager keeps the
 * presenter as a grid presenter.
 */
public interface MomentDetailContract {
    interface Presenter extends MomentGridContract.GridPresenter {
    }
}
