/*
 * Presenter for one share row: it binds itself to the row view on construction and, in
 * hideLoading, posts a task that sets the row's title and icon.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

public class ShareItemPresenter implements ShareItemContract.ItemPresenter {
    ShareItemContract.ItemView view;
    ShareBean bean;

    public ShareItemPresenter(ShareItemContract.ItemView view, ShareBean bean) {

        this.view = view;
        this.view.setPresenter(this);
        this.bean = bean;
    }

    @Override
    public void hideLoading() {

        if (view != null) {
            ThreadHelper.getInstance().postToMain(new ShareItemLoadTask(this));
        }
    }
}
