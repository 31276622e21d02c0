/*
 * Contract between the role-play scene screen and its presenter. The View side shows validation
 * errors, results, the scene list, intro text and a loading dialog. The Presenter side creates or
 * updates a scene, starts play and cancels pending work.
 */
package unnamed;

import android.content.Context;

import java.util.List;

public interface RpSceneContract {
    interface View extends PresenterBindableView<Presenter> {
        void showEmptyNameError();
        void showNameTooLongError();
        void showStartPlayFailed();
        void onSceneStarted();
        void showNetworkError();
        void showToast(String message);
        void closePage();
        void showSceneList(List<RpScene> scenes);
        void showSceneListFailed();
        void setIntroText(String text);
        void showLoading();
        void hideLoading();
    }

    interface Presenter extends LoadingView {
        void createScene(Context context, String text);
        void updateScene(Context context, String text, RpScene rpScene);
        void startPlay();
        void cancel();
    }
}
