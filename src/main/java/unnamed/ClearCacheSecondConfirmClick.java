/*
 * Confirm button of the second clear-cache prompt: it reports the choice, hides the prompt, and
 * only then runs the second clear step.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ClearCacheActivity;

public class ClearCacheSecondConfirmClick implements View.OnClickListener {

    final ClearCacheActivity activity;

    public ClearCacheSecondConfirmClick(final ClearCacheActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportClearAllChats("确定");
        ClearCacheActivity.hideSecondStep(activity);
        ClearCacheActivity.runSecondClear(activity);
    }
}
