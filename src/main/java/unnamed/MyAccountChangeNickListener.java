/*
 * Opens the nickname-change screen from the account screen. The intent is built with the context
 * from getActivityContext and carries no extras, but it is launched through the activity itself.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renvozo.shanliao.app.settings.myaccount.activity.ChangeNickNameActivity;
import com.renvozo.shanliao.app.settings.myaccount.activity.MyAccountActivity;

public class MyAccountChangeNickListener implements View.OnClickListener {

    final MyAccountActivity activity;

    public MyAccountChangeNickListener(MyAccountActivity activity){
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MyAccountActivity.getActivityContext(activity), ChangeNickNameActivity.class);
        activity.startActivity(intent);
    }
}
