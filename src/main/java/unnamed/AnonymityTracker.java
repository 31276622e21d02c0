/*
 * A process-wide singleton that times one page at a time. Every method is synchronized on the
 * instance, so a start and a stop on different threads always see a matching page and start time.
 */
package unnamed;

import android.os.SystemClock;

/**
 * Times how long each anonymity page stays open: a page's time runs from startTrack to stopTrack
 * and is then reported, in whole seconds, under the page's number.
 */
public class AnonymityTracker {
    private static final AnonymityTracker INSTANCE = new AnonymityTracker();

    /**
     * -1 means nothing is being timed; stopTrack reports only when this is 0 or more, then resets
     * it.
     */
    private int page = -1;
    private long startTime;

    public static AnonymityTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void startTrack(int page) {
        // Starting a new page replaces the current one without reporting its time.
        this.page = page;
        this.startTime = SystemClock.elapsedRealtime();
    }

    /** Stops the given page only, if it is the one being timed. */
    public synchronized void stopTrack(int page) {
        if (this.page == page) {
            stopTrack();
        }
    }

    public synchronized void stopTrack() {
        if (page >= 0) {
            // Integer division truncates: 2900 ms / 1000 gives 2 seconds, and anything under one
            // second reports as 0.
            long seconds = (SystemClock.elapsedRealtime() - startTime) / 1000;
            AnalyticsHelper.onEvent("anonymity_page_time", "page" + page, String.valueOf(seconds));
            page = -1;
        }
    }
}
