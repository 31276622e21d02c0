/*
 * Presenter for one share item: setShare stores the bean, and hideLoading posts a ShareIconUpdater
 * that later draws the icon and title from that bean, so setShare must come first.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

public class ShareItemPresenterImpl implements ShareContract2.ShareItemPresenter {
    ShareContract2.ShareItemView view;
    ShareBean shareBean;

    public ShareItemPresenterImpl(ShareContract2.ShareItemView view){
        this.view = view;
    }

    @Override
    public void hideLoading() {
        postIconUpdate();
    }

    @Override
    public void setShare(ShareBean bean, int position) {
        shareBean = bean;
    }

    public void postIconUpdate(){
        if(null != view) {
            ThreadHelper.getInstance().postToMain(new ShareIconUpdater(this));
        }
    }


}
