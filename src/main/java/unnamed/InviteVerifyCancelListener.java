/*
 * Cancels invite verification: the click hides the soft keyboard through the activity's context,
 * then finishes the activity without saving any invite text.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.contact.activity.InviteFriendVerifyActivity;

public class InviteVerifyCancelListener implements View.OnClickListener {
    final InviteFriendVerifyActivity activity;

    public InviteVerifyCancelListener(InviteFriendVerifyActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftInput(InviteFriendVerifyActivity.getContext(activity));
        activity.finish();
    }
}
