/*
 * Handles the confirm tap: it sends the selection when at least one contact is chosen or the
 * my-circle option is on, and otherwise shows a gray "choose at least one" toast.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.broastcastchat.activity.ChooseContactsActivity;

public class ConfirmClickListener extends ThrottledClickListener {
    final ChooseContactsActivity activity;

    public ConfirmClickListener(ChooseContactsActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View view) {
        // A null selection map counts as empty and falls through to the my-circle check rather
        // than failing.
        if (ChooseContactsActivity.getSelectedUsers(activity) != null &&
                ChooseContactsActivity.getSelectedUsers(activity).size() != 0) {
            ChooseContactsActivity.sendSelection(activity);
            return;
        }
        boolean flag;
        if (ChooseContactsActivity.isMyCircleChecked(activity))
            flag = true;
        else
            flag = false;
        if (flag)
            ChooseContactsActivity.sendSelection(activity);
        else
            ToastUtils.showGrayToast(activity, activity.getText(R.string.choose_least_one));
    }
}
