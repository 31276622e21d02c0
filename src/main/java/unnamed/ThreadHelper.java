/*
 * Gives process-wide access to a cached thread pool for background work and to a Handler on the
 * main looper. Each public method first creates whichever of the two is missing, inside a
 * synchronized step. This means the first caller on any thread sets up the same shared pair.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadHelper {

    private volatile static ThreadHelper instance;
    private ExecutorService executor;
    private Handler mainHandler;

    public static ThreadHelper getInstance() {
        if (instance == null) {
            synchronized (ThreadHelper.class) {
                if (instance == null) {
                    instance = new ThreadHelper();
                }
            }
        }
        return instance;
    }

    private ThreadHelper() {
    }

    private synchronized void ensureInitialized() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }
        if (mainHandler == null) {
            // Bound to the main looper explicitly, so posted runnables run on the main thread
            // whichever thread created the handler.
            mainHandler = new Handler(Looper.getMainLooper());
        }
    }

    public void execute(Runnable runnable) {
        ensureInitialized();
        executor.execute(runnable);
    }

    public void postToMain(Runnable runnable) {
        ensureInitialized();
        mainHandler.post(runnable);
    }

    public void postToMainDelayed(Runnable runnable, long delay) {
        ensureInitialized();
        mainHandler.postDelayed(runnable, delay);
    }

    public void removeFromMain(Runnable runnable){
        ensureInitialized();
        mainHandler.removeCallbacks(runnable);
    }

}
