/*
 * Opens MainActivity with host_type maskChat and finishes the current activity. Without an
 * activity it does nothing and returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.shanliao.app.home.activity.MainActivity;

public class MaskChatAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        //传递跳转参数
        intent.putExtra("host_type", "maskChat");
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
