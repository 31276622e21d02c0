/*
 * Hands each save tap to the activity's static save, which does the sending; the listener keeps
 * nothing but the activity it was built for.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/** Save sends the picked lucky colour. */
public class LuckyColorSaveClickListener implements View.OnClickListener {
    final ChangeLuckyColorActivity activity;

    public LuckyColorSaveClickListener(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ChangeLuckyColorActivity.save(activity);
    }
}
