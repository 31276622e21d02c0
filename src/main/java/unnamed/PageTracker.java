/*
 * Tracks open pages per session. startPage and stopPage queue StartPageTask and StopPageTask,
 * which read and change alivePages, session and the changed flag directly. Session expiry, resume,
 * pause, app exit and destroy each close every open page by writing the session end time to the
 * database. On success they clear the list, and in every case they drop the session.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

public class PageTracker extends PageObservable implements AppLifecycleObserver, SessionObserver {
    static final String TAG = PageTracker.class.getSimpleName();

    AnalyticsSettings config;
    /**
     * Pages started and not yet stopped, each holding its database row index; an id appears at
     * most once because StartPageTask rejects ids already here.
     */
    List<PageRecord> alivePages = new ArrayList<PageRecord>();
    SessionRecord session;

    public PageTracker(AnalyticsSettings config) {
        this.config = config;
    }

    /**
     * Returns false when session is null, for example on a second stop call in a
     * row, because session is cleared after the first.
     */
    private synchronized boolean updatePageEndTimes(SessionRecord session) {
        if (session == null) {
            return false;
        }
        AnalyticsDbHelper dbHelper = AnalyticsDbHelper.getInstance();
        for (PageRecord page : alivePages) {
            // Pages closed in bulk get the session's end time, not the current time.
            page.endTime = session.endTime;
        }
        return dbHelper.updatePages(alivePages);
    }

    /**
     * Returns the first open page with an equal id, or null for a null or unknown id.
     */
    final PageRecord findAlivePage(String pageId) {
        PageRecord page = null;
        if (pageId != null) {
            for (PageRecord p : alivePages) {
                if (p.pageId.equals(pageId)) {
                    page = p;
                    break;
                }
            }
        }
        return page;
    }

    private synchronized void stopAllPages() {
        if (updatePageEndTimes(session)) {
            Logs.logger.debug(config, TAG, "Stop all pages: " + alivePages.toString());
            Logs.logger.writeToFile(config, "Stop all pages: " + alivePages.toString());
            Logs.logger.toast(config, "Stop all pages");
            // Cleared only after a successful update, so pages from a failed update stay open in
            // memory.
            alivePages.clear();
        }
    }

    /**
     * The lock covers only queuing; the page is opened later on the executor.
     */
    public synchronized void startPage(String pageName) {
        TaskExecutor.getInstance().execute(new StartPageTask(this, pageName));
    }

    public synchronized void stopPage(String pageName) {
        TaskExecutor.getInstance().execute(new StopPageTask(this, pageName));
    }

    @Override
    public void onAppStart() {
    }

    @Override
    public void onSessionStart(SessionRecord session) {
        this.session = session;
    }

    /**
     * Foreground and background changes do not affect pages.
     */
    @Override
    public void onAppForeground() {
    }

    @Override
    public void onSessionExpired() {
        stopAllPages();
        this.session = null;
    }

    @Override
    public void onAppBackground() {

    }

    @Override
    public void onResume() {
        stopAllPages();
        this.session = null;
    }

    @Override
    public void onAppStop() {

    }

    @Override
    public void onPause() {
        stopAllPages();
        this.session = null;
    }

    @Override
    public void onAppExit() {
        stopAllPages();
        this.session = null;
    }

    @Override
    public void onAppDestroy() {
        stopAllPages();
        this.session = null;
    }
}
