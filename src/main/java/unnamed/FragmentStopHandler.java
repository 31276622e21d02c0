package unnamed;

import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;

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
                // Message 1 completes the stop only if the activity is still stopped when it is
                // handled.
                if (activity.mStopped) {
                    activity.doReallyStop(false);
                }
                break;
            case 2:
                // Message 2 resumes fragments first and then runs their pending transactions.
                activity.onResumeFragments();
                activity.mFragments.execPendingActions();
                break;
            default:
                super.handleMessage(msg);
        }
    }
}
