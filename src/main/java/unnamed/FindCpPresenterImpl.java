/*
 * Presenter for the cp screen. It binds itself to the view in its constructor, starts list
 * requests, loads the cached list, and turns list and status events into view updates. It works on
 * the entities in FindCacheManager's cpMap: it changes a row's cp status in place, saves the map
 * and asks the view to redraw.
 */
package unnamed;

import org.greenrobot.eventbus.EventBus;

import android.content.Context;

import com.renvozo.shanliao.app.home.friends.cp.FindCpEntity;

import java.util.List;
import java.util.Map;

public class FindCpPresenterImpl implements FindCpContract.FindCpPresenter {

    private static final String TAG = FindCpPresenterImpl.class.getSimpleName();

    private FindCpContract.FindCpView view;

    public FindCpPresenterImpl(FindCpContract.FindCpView view) {
        this.view = view;
        view.setPresenter(this);
    }

    @Override
    public void onCpListEvent(CpListEvent event) {
        int type = event.getType();
        switch (type){
            case 1:
                List<FindCpEntity> list = event.getCpList();

                // An empty or missing list, as in the failure event, neither overwrites the cache
                // nor replaces the rows; loading is hidden either way.
                if(null != list && list.size() > 0){
                    FindCacheManager.getInstance().saveCpListCache(list);
                    view.showCpList(list);
                }
                view.hideLoading();
                break;
            case 2:
                view.hideLoading();
                break;
        }
    }

    @Override
    public void onCpStatusEvent(MsgReadInfo event) {
        // The event's getTimestamp value is used as the uid key, and events for uids not in cpMap
        // are ignored.
        long uid = event.getTimestamp();
        Map<Long, FindCpEntity> cpMap = FindCacheManager.getInstance().getCpMap();
        FindCpEntity cpEntity = cpMap.get(uid);

        if(cpEntity != null) {
            int status = event.getStatus();

            switch (status) {
                case 1000:
                    cpEntity.setCpStatus(1); //1=我已发出cp请求，等待对方确认状态
                    break;
                case 1001:
                    cpEntity.setCpStatus(2); //2=cp关系已确定
                    view.showShakeSuccess();
                    break;
                case 1002:
                    // A failure never downgrades a pair that is already confirmed.
                    if(cpEntity.getCpStatus() != 2) {
                        cpEntity.setCpStatus(0);
                    }
                    String msg = event.getLabel();
                    view.showError(msg);
                    break;
            }
            // Every matched event saves the map and redraws, even when its status is none of the
            // three above.
            FindCacheManager.getInstance().persistCpMap();
            view.showCpList(null);
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void start(Context context) {
        boolean isNetworkOn = NetworkUtils.isNetworkAvailable(context);
        // Being offline does not stop the request. Its error listener then posts a failure event,
        // and onCpListEvent hides the loading state.
        if(!isNetworkOn) {
            view.showNetworkError();
        }

        view.showLoading();

        FindCacheManager.getInstance().fetchCpList(UserManager.getInstance().getAccessToken());
    }

    @Override
    public void loadCachedCpList() {
        List<FindCpEntity> list = FindCacheManager.getInstance().loadCpListCache();

        if(null != list && list.size() > 0){
            CpListEvent event1 = new CpListEvent(1);
            event1.setCpList(list);
            postCpListEvent(event1);
        }
    }

    private void postCpListEvent(CpListEvent event) {
        // Posted sticky, so it is delivered to subscribers already registered, such as the
        // fragment, and also kept for later ones.
        EventBus.getDefault().postSticky(event);
    }
}
