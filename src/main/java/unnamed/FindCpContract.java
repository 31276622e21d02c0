/*
 * Pairs the cp screen's view with its presenter. The fragment implements FindCpView and forwards
 * EventBus events to FindCpPresenter, which decides what the view shows and reads and writes the
 * shared cache.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import java.util.List;

public interface FindCpContract {

    interface FindCpView extends PresenterBindableView {
        void showLoading();
        void hideLoading();
        void showNetworkError();
        void showCpList(List<FindCpEntity> list);
        void showShakeSuccess();
        void showError(String msg);
    }

    interface FindCpPresenter extends LoadingView {
        void start(Context context);
        void onCpStatusEvent(MsgReadInfo event);
        void onCpListEvent(CpListEvent event);
        void loadCachedCpList();
    }
}
