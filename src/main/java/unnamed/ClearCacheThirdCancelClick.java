/*
 * Cancel button of the third clear-cache prompt: it records the choice with StatisticsReporter,
 * then calls ClearCacheActivity.cancelThirdStep.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ClearCacheActivity;

public class ClearCacheThirdCancelClick implements View.OnClickListener {

    final ClearCacheActivity activity;

    public ClearCacheThirdCancelClick(final ClearCacheActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportClearCache("取消");
        ClearCacheActivity.cancelThirdStep(activity);
    }
}
