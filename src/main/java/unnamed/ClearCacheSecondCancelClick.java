/*
 * Cancel button of the second clear-cache prompt: it records the choice with StatisticsReporter,
 * then calls ClearCacheActivity.cancelSecondStep.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ClearCacheActivity;

public class ClearCacheSecondCancelClick implements View.OnClickListener {

    final ClearCacheActivity activity;

    public ClearCacheSecondCancelClick(final ClearCacheActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportClearAllChats("取消");
        ClearCacheActivity.cancelSecondStep(activity);
    }
}
