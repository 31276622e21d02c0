/*
 * Process-wide singleton that hands Runnables to the main thread by posting them to a Handler
 * bound to the main Looper. The instance is created through double-checked locking on a volatile
 * field. The Handler and a cached thread pool are created lazily, under the instance's lock, on
 * first use.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class MainThreadRunner {

    private static volatile MainThreadRunner instance;

    private MainThreadRunner() {
    }

    public static MainThreadRunner getInstance() {
        if (instance == null) {
            synchronized (MainThreadRunner.class) {
                if (instance == null) {
                    instance = new MainThreadRunner();
                }
            }
        }

        return instance;
    }

    private ExecutorService executor;
    private Handler handler;

    private synchronized void ensureInitialized() {
        if (executor == null) {
            executor = Executors.newCachedThreadPool();
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
    }

    public void runOnUiThread(Runnable task) {
        ensureInitialized();

        // post always queues the task, so it runs later on the main thread even when called from
        // the main thread itself.
        handler.post(task);
    }
}
