package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

/**
 * Contract for the circle chat screen, built on the general chat contract.
 */
public interface RpCircleContract {
    /**
     * Screen side; it adds circle load results and a refresh indicator.
     */
    interface RpCirclePresenter<T extends RpCircleView> extends ChatContract.ChatBaseView {
        void onCircleLoaded(long circleId, long targetUid, RpCircleEntity entity);
        void setRefreshing(boolean refreshing);
    }

    /**
     * Presenter side; it adds a circle refresh to resume and list refresh.
     */
    interface RpCircleView extends ChatContract.ChatView {
        void onResumeView();

        void refreshList();
        void refreshCircle();
    }
}
