/*
 * Handles two FragmentActivity messages by reading its private state through LibraryInternals. On
 * what 1 it stops the fragments' loaders and dispatches the really-stop, but only when the
 * mStopped field is true. On what 2 it calls onResumeFragments and then runs any pending fragment
 * transactions; other codes go to Handler's default handling.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentController;

/**
 * 处理FragmentActivity的停止和恢复消息
 */
public class FragmentStopHandler extends Handler {
    final FragmentActivity activity;

    public FragmentStopHandler(FragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                if ((Boolean) LibraryInternals.get(activity, "mStopped")) {
                    // 28.0.0 has no doReallyStop: its work is the loader stop, then the really-stop.
                    FragmentController fragments = (FragmentController) LibraryInternals.get(activity, "mFragments");
                    fragments.doLoaderStop(false);
                    fragments.dispatchReallyStop();
                }
                break;
            case 2:
                LibraryInternals.call(activity, "onResumeFragments");
                // Running pending transactions right after onResumeFragments applies the fragment
                // changes queued during the resume at once.
                activity.getSupportFragmentManager().executePendingTransactions();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
