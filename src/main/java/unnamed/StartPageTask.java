/*
 * Opens one page on the executor thread. After validation it inserts a row with the current time.
 * Only if the insert returns an index does it add a PageRecord to the tracker's alive list and
 * notify observers.
 */
package unnamed;

import android.text.TextUtils;

class StartPageTask extends TaskExecutor.Task {
    final PageTracker owner;
    final String pageId;

    StartPageTask(PageTracker owner, String pageId) {
        this.owner = owner;
        this.pageId = pageId;
    }

    @Override
    protected void runTask() {
        // Snapshot so every check and the row use the same session even if the tracker clears it
        // meanwhile.
        SessionRecord session = owner.session;
        if (TextUtils.isEmpty(this.pageId)) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to start page, because page id is null or empty.");
        } else if (session == null) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to start Page[" + this.pageId + "], because session is null.");
        } else if (System.currentTimeMillis() < session.startTime) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to start Page[" + this.pageId + "], because page.start_time < session.start_time.");
        } else if (owner.findAlivePage(this.pageId) != null) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to start Page[" + this.pageId + "], because this page is current alive, you must stop it before start a same page.");
        } else {
            // One timestamp serves both the row and the in-memory record.
            long now = System.currentTimeMillis();
            long index = AnalyticsDbHelper.getInstance().insertPage(session.sessionId, pageId, now, 0);

            // -1 means the row was not inserted, so no alive page is added and nothing is
            // notified.
            if (index != -1) {
                PageRecord page = new PageRecord();
                page.sessionId = session.sessionId;
                page.pageId = this.pageId;
                page.index = index;
                page.startTime = now;
                // An end time of 0 marks the page as still open until a stop or a bulk close sets
                // it.
                page.endTime = 0;
                owner.alivePages.add(page);

                // The flag is set before notifying, since notifyPageStart delivers only when it is
                // set.
                owner.markChanged();
                owner.notifyPageStart(pageId);
                Logs.logger.debug(owner.config, PageTracker.TAG, "Start a new page: " + page.toString());
                Logs.logger.writeToFile(owner.config, "Start a new page: " + page.toString());
                Logs.logger.toast(owner.config, "Start a new page: " + pageId);
            }
        }
    }
}
