/*
 * Runs on the main thread once MaskCallManager has recorded a new caller. It posts the
 * call-started event, then schedules ActivityLaunchRunnable through the manager so the activity
 * starts 100 ms later.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

class CallStartRunnable implements Runnable
{
    final MaskCallManager manager;
    final Context context;
    final Intent intent;

    CallStartRunnable(MaskCallManager manager, Context context, Intent intent)
    {
        this.manager = manager;
        this.context = context;
        this.intent = intent;
    }

    public void run()
    {
        manager.postCallStarted();
        manager.postDelayed(new ActivityLaunchRunnable(this), 100L);
    }
}
