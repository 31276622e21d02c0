package unnamed;

import android.os.Binder;
import android.os.Process;

import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Background callable that marks the task invoked, runs its work at background priority, and
 * always posts the result.
 */
public class AsyncTaskCallable implements Callable<Object> {
    /** The support library's ModernAsyncTask, which is package-private. */
    final Object task;
    /** The params the task runs with. */
    Object[] params;

    public AsyncTaskCallable(Object task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // Set before the work starts so the task is marked as invoked even if the work throws.
        ((AtomicBoolean) LibraryInternals.get(task, "mTaskInvoked")).set(true);

        Object result = null;
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            result = LibraryInternals.call(task, "doInBackground", (Object) params);
            Binder.flushPendingCommands();
            return result;
        } finally {
          // Runs even if the work throws, so postResult always receives a result, which is null on failure.
          LibraryInternals.call(task, "postResult", result);
        }
    }
}
