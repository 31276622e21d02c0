/*
 * Hands out Android's shared AsyncTask thread pool as a plain Executor.
 */
package unnamed;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

public class ExecutorUtil {

    public static Executor getExecutor() {
        return AsyncTask.THREAD_POOL_EXECUTOR;
    }
}
