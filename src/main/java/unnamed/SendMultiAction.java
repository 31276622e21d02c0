/*
 * Opens MainActivity with host_type send_multi and finishes the current activity. With no activity
 * it starts nothing and returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class SendMultiAction extends JsBridgeAction {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        Activity activity = getActivity();
        if(activity == null) {
            return false;
        }
        Intent maskIntent = new Intent(activity, MainActivity.class);
        //传递跳转参数
        maskIntent.putExtra("host_type", "send_multi");
        activity.startActivity(maskIntent);
        activity.finish();
        return true;
    }
}
