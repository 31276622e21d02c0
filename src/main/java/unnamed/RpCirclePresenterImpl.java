/*
 * Presenter for FindRpCircleFragment. It loads from the cache or starts a network fetch through
 * FindCacheManager. Cached results come back as RpCircleResult events on EventBus, which the
 * fragment hands back to onLoadResult. Role-change events update a circle's membership in the
 * cached map and redraw the list.
 */
package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;

import java.util.List;
import org.greenrobot.eventbus.EventBus;

public class RpCirclePresenterImpl implements RpCircleContract3.RpCirclePresenter {
    private static final String logTag = RpCirclePresenterImpl.class.getSimpleName();

    private RpCircleContract3.RpCircleView view;

    public RpCirclePresenterImpl(RpCircleContract3.RpCircleView rpCircleView) {
        this.view = rpCircleView;
        // Binds itself at construction, so the view's presenter field is set as soon as this
        // object exists.
        rpCircleView.setPresenter(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void onLoadResult(RpCircleResult rpCircleResult) {

        // Type 1 hides the spinner and, for a non-empty list, saves it to the cache and shows it;
        // an empty list keeps the current rows. Type 2 only hides the spinner. Cache loads arrive
        // as type 1 too, and are saved again.
        switch (rpCircleResult.getResultType()) {
            case 1: {
                this.view.hideLoading();
                List<FindRpCircleEntity> entities = rpCircleResult.getEntities();
                if (entities != null && entities.size() > 0) {

                    FindCacheManager.getInstance().saveRpCircleListCache(entities);
                    this.view.showData(entities);
                }
                break;
            }
            case 2: {
                this.view.hideLoading();
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void onRoleChanged(RoleChangeEvent roleChangeEvent) {

        int type = roleChangeEvent.getType();
        long circleId = roleChangeEvent.getCircleId();
        FindCacheManager fsm = FindCacheManager.getInstance();
        // The entity is looked up by circle id. An unknown id changes nothing and skips the
        // redraw.
        FindRpCircleEntity entity = (FindRpCircleEntity) fsm.getRpCircleMap().get(circleId);

        //改变已加入状态
        if (entity != null) {
            switch (type) {
                // Type 50 marks the circle as joined, which turns the row's button to the gray
                // confirmed style.
                case 50: {

                    entity.setMemberState(1);
                    break;
                }
                default:
                    break;
            }
            //保存并通知界面更新
            fsm.persistRpCircleMap();
            this.view.showData(null);
        }
    }

    /**
     * @Description: 刷新角色圈数据
     */
    @Override
    public void refresh(Context context) {
        if (!NetworkUtils.isNetworkAvailable(context)) {
            this.view.showNetworkError();
        }

        this.view.showLoading();
        FindCacheManager.getInstance().fetchRpCircleList(AccountManager2.getInstance().getAccessToken());
    }

    /**
     * @Description:读取缓存的数据
     */
    @Override
    public void loadCache() {

        List<FindRpCircleEntity> friendcircleList = FindCacheManager.getInstance().loadRpCircleListCache();
        // A null or empty cache posts nothing, so the list stays as it is.
        if (friendcircleList != null && friendcircleList.size() > 0) {
            RpCircleResult rpCircleResult = new RpCircleResult(1);
            rpCircleResult.setEntities(friendcircleList);
            postResult(rpCircleResult);
        }
    }


    private void postResult(RpCircleResult result) {
        EventBus.getDefault().post(result);
    }
}
