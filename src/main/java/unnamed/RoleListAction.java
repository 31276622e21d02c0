/*
 * Opens SwitchRoleActivity with host_type role_list and finishes the current activity. With no
 * activity set it does nothing and returns false. Unlike the other navigation actions, it targets
 * the role screen rather than MainActivity.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.shanliao.app.settings.myrole.switchrole.activity.SwitchRoleActivity;

public class RoleListAction extends JsBridgeAction {
    @Override
    public boolean execute() {
        final Activity activity = getActivity();
        if (activity == null) {
            return false;
        }
        Intent intent = new Intent(activity, SwitchRoleActivity.class);
        //传递跳转参数
        intent.putExtra("host_type", "role_list");
        activity.startActivity(intent);
        activity.finish();
        return true;
    }

    @Override
    public boolean shouldRunAsync() {
        return false;
    }
}
