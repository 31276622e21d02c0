/*
 * One executor serves the whole process: getInstance makes it lazily, and start creates its
 * HandlerThread and Handler the first time a post, a delayed post or getLooper needs them. While
 * running, post hands a task straight to the handler. While paused, post parks the task in
 * pending, and resume re-posts the parked tasks in arrival order and then clears the list. Delayed
 * tasks skip the pause check and go straight to the handler.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * One background thread that runs tasks in order. While paused, posted tasks wait and run on
 * resume in the order they came.
 */
public class TaskExecutor {
    private static TaskExecutor instance;

    private HandlerThread thread;
    private Handler handler;
    private boolean paused;
    /**
     * Tasks posted while paused, kept in arrival order until resume.
     */
    private final List<Runnable> pending = new ArrayList<>();

    /** A unit of work; subclasses override runTask or execute. */
    public abstract static class Task implements Runnable {
        @Override
        public final void run() {
            // Any Exception from runTask goes to onError, so one failing task doesn't stop the
            // looper thread from running the next; Errors are not caught.
            try {
                runTask();
            } catch (Exception e) {
                onError(e);
            }
        }

        /** Told of an exception runTask threw; the executor thread goes on. */
        protected void onError(Exception e) {
        }

        /**
         * The default forwards to execute, so a subclass may override either one.
         */
        protected void runTask() {
            execute();
        }

        public void execute() {
        }
    }

    public static synchronized TaskExecutor getInstance() {
        if (instance == null) {
            instance = new TaskExecutor();
        }
        return instance;
    }

    public synchronized void start() {
        if (thread == null) {
            thread = new HandlerThread("TaskExecutor");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public Looper getLooper() {
        start();
        return thread.getLooper();
    }

    public synchronized void pause() {
        paused = true;
    }

    public synchronized void resume() {
        paused = false;
        // Starts the thread if needed, since resume can be the first call made.
        start();
        for (Runnable r : pending) {
            handler.post(r);
        }
        // The list is cleared only after every parked task has been posted, so none is lost.
        pending.clear();
    }

    public synchronized void post(Runnable r) {
        start();
        if (paused) {
            pending.add(r);
        } else {
            handler.post(r);
        }
    }

    public void execute(Runnable r) {
        post(r);
    }

    public void submit(Runnable r) {
        post(r);
    }

    /**
     * Same as executeDelayed; the delay runs even while the executor is paused.
     */
    public synchronized void submit(Runnable r, long delayMillis) {
        executeDelayed(r, delayMillis);
    }

    public synchronized void executeDelayed(Runnable r, long delayMillis) {
        start();
        handler.postDelayed(r, delayMillis);
    }

    /**
     * Removes the task both from the parked list and from the handler queue, so it won't run
     * whether it was parked or already posted; a task that is already running is not stopped.
     */
    public synchronized void cancel(Runnable r) {
        pending.remove(r);
        if (handler != null) {
            handler.removeCallbacks(r);
        }
    }
}
