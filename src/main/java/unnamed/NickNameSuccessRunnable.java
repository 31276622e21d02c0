/*
 * Runs on the UI thread after a successful nickname update. It updates the activity's state, then
 * shows a success tip whose dismissal through SuccessFinishCallback closes the screen.
 */
package unnamed;

import com.renvozo.shanliao.R;
import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

class NickNameSuccessRunnable implements Runnable {
    final NickNameUpdateCallback owner;
    NickNameSuccessRunnable(NickNameUpdateCallback owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        ChangeNickNameActivity.onUpdateSucceeded(this.owner.activity);
        ChangeNickNameActivity.showResultTip(this.owner.activity, true, R.string.settings_change_success, new SuccessFinishCallback(this));
    }
}
