/*
 * Click handler for the nickname screen that runs ChangeNickNameActivity.saveNickName on its
 * activity; clicks reach it through the ThrottledClickListener base as onThrottledClick.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;

public class ChangeNickNameBackTask extends ThrottledClickListener {
    final ChangeNickNameActivity activity;

    public ChangeNickNameBackTask(ChangeNickNameActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onThrottledClick(View v) {
        ChangeNickNameActivity.saveNickName(this.activity);
    }
}
