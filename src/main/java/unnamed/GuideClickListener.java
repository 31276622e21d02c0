/*
 * Sends every tap to the activity's hideGuide, whichever view was tapped.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseActivity;

/**
 * A tap anywhere on the guide overlay hides it.
 */
public class GuideClickListener implements View.OnClickListener {

    private final BaseActivity activity;

    public GuideClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.hideGuide();
    }
}
