/*
 * Records whether opening a background-management settings page worked, through StatsReporter, and
 * shows the item's tip as a toast on failure.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

class BackstageOpenCallback implements PermitGuidePresenter.Callback {

    final PermitGuidePresenter presenter;
    final Context context;
    final PermitItem item;

    BackstageOpenCallback(PermitGuidePresenter presenter, Context context, PermitItem item) {
        this.presenter = presenter;
        this.context = context;
        this.item = item;
    }

    @Override
    public void onOpenSucceeded(String packageName, String activityName) {
        StatsReporter.reportBackstageOpen(context, packageName, activityName, item.getFlag());
    }

    @Override
    public void onOpenFailed(String packageName, String activityName, String errorMessage, String toastResultMessage) {
        // A flag-0 item with no package or activity is counted with the open statistic despite
        // failing. Other failures send the error message to the failed statistic.
        if (item.getFlag() == 0 &&
                TextUtils.isEmpty(item.getPackageName()) &&
                TextUtils.isEmpty(item.getActivityName())) {

            StatsReporter.reportBackstageOpen(context, packageName, activityName, item.getFlag());
        } else {
            StatsReporter.reportBackstageOpenFailed(context, errorMessage, packageName, activityName, item.getFlag());
        }

        // Unlike the autostart callback, the toast here appears on every failure, whatever the
        // brand.
        presenter.view.showToast(toastResultMessage);
    }
}
