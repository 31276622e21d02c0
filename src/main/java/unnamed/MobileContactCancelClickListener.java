/*
 * On a click, hands the activity to MobileContactActivity.resetSearch, which does the work of
 * leaving search mode. The listener keeps no state of its own.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.MobileContactActivity;

/**
 * Leaves search mode and shows the whole list again.
 */
public class MobileContactCancelClickListener implements View.OnClickListener {
    final MobileContactActivity activity;

    public MobileContactCancelClickListener(MobileContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        MobileContactActivity.resetSearch(activity);
    }
}
