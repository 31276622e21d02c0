/*
 * Presenter for the permission guide screen. It turns each row tap into an attempt to open the
 * matching settings page and passes the result to a callback for that row. Items are read from the
 * data source on every tap, so a configuration cached after a refresh takes effect at once. The
 * constructor binds itself to the view.
 */
package unnamed;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;

public class PermitGuidePresenter implements PermitGuideContract.Presenter {

    PermitGuideContract.View2 view;

    /**
     * Always a PermitDataManager, so items come from the cached server JSON or the built-in
     * per-brand table.
     */
    private PermitDataSource dataSource = new PermitDataManager();

    public PermitGuidePresenter(PermitGuideContract.View2 view) {
        this.view = view;
        this.view.setPresenter(this);
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void openNotificationSetting(Context context) {
        List<PermitItem> permitItems = dataSource.getPermitItems(context);
        // Positions follow the list order autostart 0, background 1, notification 2, so the list
        // needs at least three items in that order.
        int notificationPosition = 2;
        PermitItem permitItem = permitItems.get(notificationPosition);
        // The notification row uses FallbackOpenCallback, so a failure opens the app's settings
        // page instead of sending statistics.
        openPermitSetting(context, permitItem, new FallbackOpenCallback(this, context));
    }

    @Override
    public void openAutostartSetting(Context context) {
        List<PermitItem> permitItems = dataSource.getPermitItems(context);
        int autstartPosition = 0;
        PermitItem permitItem = permitItems.get(autstartPosition);
        openPermitSetting(context, permitItem, new AutostartOpenCallback(this, context, permitItem));
    }

    @Override
    public void openBackstageSetting(Context context) {//设置后台限制
        List<PermitItem> permitItems = dataSource.getPermitItems(context);
        int backstagePosition = 1;
        PermitItem permitItem = permitItems.get(backstagePosition);
        openPermitSetting(context, permitItem, new BackstageOpenCallback(this, context, permitItem));
    }

    @Override
    public void openDozeSetting(Context context) {
        // Doze skips the item list and goes straight to InputFocusHelper.
        InputFocusHelper.openDozeSetting(context);
    }

    /**
     *
     *
     * @param accessToken: 带有token
     */

    @Override
    public void requestPermitData(String accessToken) {
        dataSource.requestPermitData(accessToken, new PermitDataCallback(this));
    }


    interface Callback {
        void onOpenSucceeded(String packageName, String activityName);

        void onOpenFailed(String packageName, String activityName, String errorMessage, String toastResultMessage);
    }

    /**
     * 打开对应的页面
     *
     * 1.如果配置了activity，则打开指定app的指定页面，失败回调callback #onOpenFailed
     * 2.如果只配置了package，则打开指定app首页，失败回调callback #onOpenFailed
     * 3.如果都没有配置，则callback #onOpenFailed
     *
     * @param context
     * @param item
     * @param callback
     */
    public void openPermitSetting(Context context, @NonNull PermitItem item, @NonNull Callback callback) {
        // All three getters must return non-null, since each value is trimmed; whitespace-only
        // names then count as empty.
        String packageName = item.getPackageName().trim();
        String activityName = item.getActivityName().trim();
        String tip = item.getTip().trim();
        if (!TextUtils.isEmpty(packageName) && TextUtils.isEmpty(activityName)) {
            try {
                InputFocusHelper.openPackage(context, packageName);
                // onOpenSucceeded runs only if the open call returned without throwing. Otherwise
                // the exception message becomes errorMessage and the item's tip becomes the toast
                // text.
                callback.onOpenSucceeded(packageName, activityName);
            } catch (Exception e) {
                e.printStackTrace();
                callback.onOpenFailed(packageName, activityName, e.getMessage(), tip);
            }

        } else if (!TextUtils.isEmpty(packageName) && !TextUtils.isEmpty(activityName)) {
            try {
                InputFocusHelper.openActivity(context, packageName, activityName);
                callback.onOpenSucceeded(packageName, activityName);
            } catch (Exception e) {
                callback.onOpenFailed(packageName, activityName, e.getMessage(), tip);
            }
        } else {
            callback.onOpenFailed(packageName, activityName, "package and activity " +
                    "name is null", tip);
        }
    }
}
