/*
 * Declares the share screen's presenter and the view that receives the list of share beans.
 */
package unnamed;

import com.renvozo.shanliao.app.share.model.share.ShareBean;

import java.util.List;

public interface ShareContract {

    interface Presenter extends LoadingView {
    }

    interface View2 extends PresenterBindableView {
        void showShareBeans(List<ShareBean> list);
    }
}
