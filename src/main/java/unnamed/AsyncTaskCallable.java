package unnamed;

import android.os.Binder;
import android.os.Process;
import android.support.v4.content.ModernAsyncTask;

/**
 * Background callable that marks the task invoked, runs its work at background priority, and
 * always posts the result.
 */
public class AsyncTaskCallable extends ModernAsyncTask.c {
    final ModernAsyncTask task;

    public AsyncTaskCallable(ModernAsyncTask task) {
        this.task = task;
    }

    @Override
    public Object call() throws Exception {
        // Set before the work starts so the task is marked as invoked even if the work throws.
        task.d.set(true);

        Object result = null;
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            result = task.a(b);
            Binder.flushPendingCommands();
            return result;
        } finally {
          // Runs even if the work throws, so d always receives a result, which is null on failure.
          task.d(result);
        }
    }
}
