/*
 * start records the time and posts the first check; each run then reposts itself every 100 ms on
 * the main looper. The done flag makes the listener fire at most once and ends any check that
 * still runs after stop; since done is never cleared, a second start does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Polls its watchers on the main thread until all are ready, or until the time limit passes,
 * then tells its listener once.
 */
public class WatcherPoller implements Runnable {

    /**
     * A condition the start waits for.
     */
    public interface Watcher {
        boolean isReady();
    }

    public interface Listener {
        void onReady();
    }

    static final long POLL_INTERVAL = 100;
    static final long TIME_LIMIT = 3000;

    private final List<Watcher> watchers = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Listener listener;
    private long startTime;
    private boolean done;

    public void addWatcher(Watcher watcher) {
        watchers.add(watcher);
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    public void start() {
        startTime = System.currentTimeMillis();
        handler.post(this);
    }

    public void stop() {
        done = true;
        handler.removeCallbacks(this);
    }

    @Override
    public void run() {
        if (done) {
            return;
        }
        // With no watchers allReady is true, so the listener fires on the first run; with a
        // watcher that is never ready it fires once 3000 ms have passed, around the thirtieth
        // poll.
        if (allReady() || System.currentTimeMillis() - startTime >= TIME_LIMIT) {
            done = true;
            if (listener != null) {
                listener.onReady();
            }
        } else {
            handler.postDelayed(this, POLL_INTERVAL);
        }
    }

    private boolean allReady() {
        for (Watcher watcher : watchers) {
            if (!watcher.isReady()) {
                return false;
            }
        }
        return true;
    }
}
