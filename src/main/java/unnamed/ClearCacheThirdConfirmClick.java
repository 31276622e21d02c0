/*
 * Confirm button of the third clear-cache prompt: it reports the choice, hides the prompt, and
 * only then runs the third clear step.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ClearCacheActivity;

public class ClearCacheThirdConfirmClick implements View.OnClickListener {

    final ClearCacheActivity activity;

    public ClearCacheThirdConfirmClick(final ClearCacheActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportClearCache("确定");
        ClearCacheActivity.hideThirdStep(activity);
        ClearCacheActivity.runThirdClear(activity);
    }
}
