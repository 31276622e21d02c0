/*
 * Holds the activity and finishes it on any click; nothing on the screen is read or saved first.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeLuckyColorActivity;

/** Back leaves the lucky colour screen without saving. */
public class LuckyColorBackClickListener implements View.OnClickListener {
    final ChangeLuckyColorActivity activity;

    public LuckyColorBackClickListener(ChangeLuckyColorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
