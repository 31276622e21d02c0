/*
 * Close button of the account screen; finishing the activity returns to the screen below it in the
 * task.
 */
package unnamed;

import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.MyAccountActivity;

public class MyAccountCloseListener implements View.OnClickListener {
    final MyAccountActivity activity;

    public MyAccountCloseListener(MyAccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
