/*
 * Pairs a share item's view, which shows a title and an icon by resource id, with its presenter,
 * which takes the share bean and its position.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

public interface ShareContract2 {
    interface ShareItemView extends PresenterBindableView<ShareItemPresenter>{
        void setTitle(int title);
        void setIcon(int icon);
    }
    interface ShareItemPresenter extends LoadingView{
        void setShare(ShareBean bean, int position);
    }
}
