/*
 * Closes the greetings screen when its back button is tapped.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.shake.NewShakeActivity;

/**
 * The back button of the greetings screen closes it.
 */
public class ShakeClickListener implements View.OnClickListener {

    final NewShakeActivity activity;

    public ShakeClickListener(NewShakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static accessor on NewShakeActivity does the finishing; this listener only holds the
        // activity.
        NewShakeActivity.finishActivity(activity);
    }
}
