/*
 * Starts the activity held by a CallStartRunnable, using that runnable's own context and intent,
 * when it is run.
 */
package unnamed;

class ActivityLaunchRunnable implements Runnable
{
    final CallStartRunnable task;

    ActivityLaunchRunnable(CallStartRunnable startRunnable)
    {
        task = startRunnable;
    }

    public void run()
    {
        task.context.startActivity(task.intent);
    }
}
