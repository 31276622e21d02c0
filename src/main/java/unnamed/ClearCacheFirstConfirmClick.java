/*
 * Confirm button of the first clear-cache prompt: it reports the choice to StatisticsReporter,
 * hides the prompt, and only then starts the first clear step.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.activity.ClearCacheActivity;

public class ClearCacheFirstConfirmClick implements View.OnClickListener {

    final ClearCacheActivity activity;

    public ClearCacheFirstConfirmClick(final ClearCacheActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        StatisticsReporter.reportClearConversationList("确定");
        ClearCacheActivity.hideFirstStep(activity);
        ClearCacheActivity.runFirstClear(activity);
    }
}
