/*
 * Finishes the splash activity it holds on a splashLoginFinish broadcast; other actions are
 * ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renvozo.shanliao.app.startup.activity.SplashActivity;

/**
 * Closes the splash screen once login has finished elsewhere ("splashLoginFinish").
 */
public class SplashFinishReceiver extends BroadcastReceiver {

    final SplashActivity activity;

    public SplashFinishReceiver(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Calling equals on the constant means an intent without an action simply fails the test.
        if ("splashLoginFinish".equals(intent.getAction())) {
            activity.finish();
        }
    }
}
