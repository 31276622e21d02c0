/*
 * Finishes its TypeOpenActivity when a broadcast names this app's package and an excepted open
 * type that differs from the activity's own, after marking the close as auto-requested.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.util.ui.activity.TypeOpenActivity;

/**
 * 使Activity具有指定类型的关闭功能
 */
public class CloseActivityReceiver extends BroadcastReceiver {
	final TypeOpenActivity activity;

	public CloseActivityReceiver(TypeOpenActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int exceptType = intent.getIntExtra("except_close_type", -1);

        // Without an except_close_type extra the broadcast carries no rule, so nothing is closed.
        if (exceptType == -1) {
            return;
        }

        if (activity.getOpenType() != exceptType
                && activity.getPackageName().equals(intent.getStringExtra("extra_package_name"))) {
            TypeOpenActivity.setAutoCloseRequested(activity, true);
            activity.finish();
        }
	}
}
