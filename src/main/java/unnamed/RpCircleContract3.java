package unnamed;

import android.content.Context;

import com.renvozo.shanliao.app.home.friends.rpcircle.FindRpCircleEntity;

import java.util.List;

/**
 * Contract between the role-circle discovery screen and its presenter.
 */
public interface RpCircleContract3 {

    interface RpCircleView extends PresenterBindableView {

        void showLoading();

        void showData(List<FindRpCircleEntity> entityList);

        void hideLoading();

        void showNetworkError();
    }

    /**
     * loadCache reads the local cache; refresh fetches from the network. Both deliver results
     * asynchronously through onLoadResult.
     */
    interface RpCirclePresenter extends LoadingView {

        void refresh(Context context);

        void onRoleChanged(RoleChangeEvent event);

        void onLoadResult(RpCircleResult rpCircleResult);

        void loadCache();
    }
}
