/*
 * Finishes its TypeOpenFragmentActivity when a broadcast names this app's package and an excepted
 * open type other than the activity's own, marking the close as auto-requested first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.library.util.ui.activity.TypeOpenFragmentActivity;

/**
 * 使Activity具有指定类型的关闭功能
 */
public class CloseFragmentActivityReceiver extends BroadcastReceiver {
	final TypeOpenFragmentActivity activity;

	public CloseFragmentActivityReceiver(TypeOpenFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		int exceptType = intent.getIntExtra("except_close_type", -1);

        if (exceptType == -1) {
            return;
        }

        // Only the excepted type stays open: with except_close_type 2, activities of types 0, 1
        // and 3 finish, and type 2 stays.
        if (activity.getOpenType() != exceptType
                && activity.getPackageName().equals(
                intent.getStringExtra("extra_package_name"))) {
            TypeOpenFragmentActivity.setAutoCloseRequested(activity, true);
            activity.finish();
        }
	}
}
