/*
 * Click listener that hides the activity's guideLayout with GONE, so it also stops taking layout
 * space.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.common.base.activity.BaseAppCompatActivity;

public class HideViewClickListener implements View.OnClickListener {
    final BaseAppCompatActivity activity;

    public HideViewClickListener(BaseAppCompatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.guideLayout.setVisibility(View.GONE);
    }
}
