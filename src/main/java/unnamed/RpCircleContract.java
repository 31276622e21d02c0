package unnamed;

import com.prirara.msg.rpcircle.entity.RpCircleEntity;

/**
 * Contract for the circle chat screen, built on the general chat contract.
 */
public interface RpCircleContract {
    /**
     * Screen side; it adds opening the circle home and a do-not-disturb indicator.
     */
    interface RpCirclePresenter<T extends RpCircleView> extends ChatContract.ChatBaseView {
        void openCircleHome(long circleId, long targetUid, RpCircleEntity entity);
        void showDoNotDisturb(boolean shown);
    }

    /**
     * Presenter side; it adds the circle title to resume and list refresh.
     */
    interface RpCircleView extends ChatContract.ChatView {
        void onResumeView();

        void refreshList();
        void showCircleTitle();
    }
}
