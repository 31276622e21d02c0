/*
 * Records whether opening an autostart settings page worked, through StatsReporter. On failure it
 * may also show the item's tip as a toast through the presenter's view. It keeps the opened
 * PermitItem, whose flag and configured names decide which statistic is sent.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

class AutostartOpenCallback implements PermitGuidePresenter.Callback {

    final PermitGuidePresenter presenter;
    final Context context;
    final PermitItem item;

    AutostartOpenCallback(PermitGuidePresenter presenter, Context context, PermitItem item) {
        this.presenter = presenter;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onOpenSucceeded(String packageName, String activityName) {
        StatsReporter.reportAutostartOpen(context, packageName, activityName, item.getFlag());
    }

    @Override
    public void onOpenFailed(String packageName, String activityName, String errorMessage, String toastResultMessage) {
        // An item with flag 0 and no package or activity is counted with the open statistic even
        // though opening failed. Every other failure goes to the failed statistic with the error
        // message.
        if (item.getFlag() == 0 &&
                TextUtils.isEmpty(item.getPackageName()) &&
                TextUtils.isEmpty(item.getActivityName())) {
            StatsReporter.reportAutostartOpen(context, packageName, activityName, item.getFlag());

        } else {
            StatsReporter.reportAutostartOpenFailed(context, errorMessage, packageName, activityName, item.getFlag());
        }

        // For the one brand compared by name, the toast appears only when InputFocusHelper reports
        // its special setting unavailable. For every other brand it always appears.
        if (!Build.BRAND.equalsIgnoreCase("meizu")) {

            presenter.view.showToast(toastResultMessage);

        } else if (!InputFocusHelper.isSpecialSettingAvailable(context)) {

            presenter.view.showToast(toastResultMessage);

        }
    }
}
