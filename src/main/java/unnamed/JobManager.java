/*
 * Wraps a ThreadPoolExecutor whose queue is a PriorityBlockingQueue ordered by Entry.compareTo.
 * addJob calls onAdded synchronously, stamps the job with an increasing sequence number and
 * submits it; a consumer thread later runs it through runWithRetries. Jobs that share a group id
 * synchronize on one lock object per group, so at most one of them runs at a time and the others
 * block their threads while waiting.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Runs BaseTask jobs in the background: onAdded() at once on the caller's thread, then onRun() on a
 * consumer thread, higher priority first and in arrival order within a priority; jobs of one
 * group run one after another. A job whose onRun() throws is run again up to getRetryLimit() runs
 * in all, then cancelled through onCancel().
 */
public class JobManager {
    private final ThreadPoolExecutor executor;
    private final Map<String, Object> groupLocks = new HashMap<>();
    private final AtomicLong order = new AtomicLong();

    public JobManager(Context context, Configuration configuration) {
        // Core and maximum sizes are equal because an unbounded queue never makes the executor
        // grow past its core size. At least one thread is always configured.
        executor = new ThreadPoolExecutor(Math.max(1, configuration.maxConsumerCount),
                Math.max(1, configuration.maxConsumerCount), configuration.keepAliveSeconds, TimeUnit.SECONDS,
                new PriorityBlockingQueue<Runnable>());
        // With minConsumerCount 0, even core threads die after keepAliveSeconds idle. Any other
        // value keeps them alive, whatever the number is.
        executor.allowCoreThreadTimeOut(configuration.minConsumerCount == 0);
    }

    public void addJob(BaseTask task) {
        task.onAdded();
        // Priority and sequence only decide the order of jobs waiting in the queue. A job
        // submitted while a thread is free starts at once.
        executor.execute(new Entry(task, order.getAndIncrement()));
    }

    private Object lockFor(String group) {
        synchronized (groupLocks) {
            Object lock = groupLocks.get(group);
            if (lock == null) {
                lock = new Object();
                groupLocks.put(group, lock);
            }
            return lock;
        }
    }

    static void runWithRetries(BaseTask task) {
        int limit = Math.max(1, task.getRetryLimit());
        for (int run = 0; run < limit; run++) {
            try {
                task.onRun();
                return;
            } catch (Throwable t) {
                Logger3.error("JobManager", "job failed: " + t);
                // decideRetry sees the 1-based run count and the limit, e.g. 1 and 3 after the
                // first failure. CANCEL ends the retries early.
                if (task.decideRetry(t, run + 1, limit) == TaskResult.CANCEL) break;
            }
        }
        // Reached after the last failed run or an early CANCEL. A successful run returns before
        // this line.
        task.onCancel();
    }

    private class Entry implements Runnable, Comparable<Entry> {
        final BaseTask task;
        final long seq;

        Entry(BaseTask task, long seq) {
            this.task = task;
            this.seq = seq;
        }

        @Override
        public void run() {
            String group = task.getGroupId();
            if (group == null) {
                runWithRetries(task);
            } else {
                synchronized (lockFor(group)) {
                    runWithRetries(task);
                }
            }
        }

        @Override
        public int compareTo(Entry o) {
            if (task.getPriority() != o.task.getPriority()) {
                // A larger priority sorts first. Equal priorities fall back to the sequence, so
                // they run first in, first out.
                return task.getPriority() > o.task.getPriority() ? -1 : 1;
            }
            return seq < o.seq ? -1 : (seq == o.seq ? 0 : 1);
        }
    }
}
