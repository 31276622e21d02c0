/*
 * Contract between the permission guide screen and its presenter. The presenter opens each
 * settings page and starts the configuration request, while the view dismisses loading and shows
 * toasts.
 */
package unnamed;

import android.content.Context;

public interface PermitGuideContract {

    interface Presenter extends LoadingView{

        void openNotificationSetting(Context context);

        void requestPermitData(String accessToken);

        void openAutostartSetting(Context context);

        void openDozeSetting(Context context);

        void openBackstageSetting(Context context);
    }

    interface View2 extends PresenterBindableView<Presenter> {

        void dismissLoading();

        void showToast(String msg);
    }
}
