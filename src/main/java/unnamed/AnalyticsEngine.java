/*
 * Turns app lifecycle callbacks into work for the notifier it extends. Start, resume, pause and
 * stop each enqueue a task, built with this engine, on the ActionExecutor singleton rather than
 * running inline. Trim-memory and destroy act immediately by marking state dirty and then sending
 * a destroyed or idle notification.
 */
package unnamed;

import android.content.ComponentCallbacks2;

public class AnalyticsEngine extends DirtyNotifier {
    
    private static final String TAG = AnalyticsEngine.class.getSimpleName();
    
    int startCount = 0;
    int stopCount = 0;
    
    /**
     * Synchronized so that lifecycle calls from several threads enqueue their tasks one at a time,
     * in call order.
     */
    public synchronized void onStart() {
        ActionExecutor.getInstance().execute(new ForegroundIncrementTask(this));
    }
    
    /**
     * Only TRIM_MEMORY_COMPLETE triggers anything; every other level is ignored.
     */
    public synchronized void onTrimMemory(final int level) {
        if (level == ComponentCallbacks2.TRIM_MEMORY_COMPLETE) {
            markDirty();
            notifyDestroyed();
        }
    }
    
    public synchronized void onResume() {
        ActionExecutor.getInstance().execute(new ResumeIncrementTask(this));
    }
    
    public synchronized void onPause() {
        ActionExecutor.getInstance().execute(new ResumeDecrementTask(this));
    }
    
    public synchronized void onStop() {
        ActionExecutor.getInstance().execute(new ForegroundDecrementTask(this));
    }
    
    /**
     * Dirty is marked before notifying, the same order onTrimMemory uses.
     */
    public synchronized void onDestroy() {
        markDirty();
        notifyIdle();
    }
}
