/*
 * Hands control to MainActivity with host_type create_moment, then finishes the current activity
 * so it leaves the back stack. Without an activity it starts nothing and returns false.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.renvozo.shanliao.app.home.activity.MainActivity;

/**
 * 启动发布瞬间
 * shanliao://create_moment
 */
public class CreateMomentAction extends JsBridgeAction {
    @Override
    public boolean shouldRunAsync() {
        return false;
    }

    @Override
    public boolean execute() {
        Activity activity = getActivity();
        // 没有activity立即返回不执行
        if (activity == null) {
            return false;
        }

        // 接口需要传递的参数
        Intent intent = new Intent(activity, MainActivity.class);
        // 传递跳转参数
        intent.putExtra("host_type", "create_moment");
        activity.startActivity(intent);
        // 进行完成界面跳转的事情
        activity.finish();
        return true;
    }
}
