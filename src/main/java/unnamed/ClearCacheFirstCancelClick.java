/*
 * Cancel button of the first clear-cache prompt: it records the choice with StatisticsReporter,
 * then hands control back to ClearCacheActivity.cancelFirstStep.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ClearCacheActivity;

public class ClearCacheFirstCancelClick implements View.OnClickListener {

    final ClearCacheActivity activity;

    public ClearCacheFirstCancelClick(final ClearCacheActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportClearConversationList("取消");
        ClearCacheActivity.cancelFirstStep(activity);
    }
}
