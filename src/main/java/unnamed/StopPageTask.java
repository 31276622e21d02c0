/*
 * Closes one open page on the executor thread. It removes the page from the alive list, sets its
 * end time to now and updates its row. Observers hear of the stop only when the update succeeds.
 */
package unnamed;

import android.text.TextUtils;

class StopPageTask extends TaskExecutor.Task {
    final PageTracker owner;
    final String pageId;

    StopPageTask(PageTracker owner, String pageId) {
        this.owner = owner;
        this.pageId = pageId;
    }

    @Override
    protected void runTask() {
        // findAlivePage returns null for a null id, so the lookup can come before the id check.
        PageRecord page = owner.findAlivePage(pageId);
        long now = System.currentTimeMillis();
        SessionRecord session = owner.session;

        if (TextUtils.isEmpty(pageId)) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to stop page, because page id is null.");
        } else if (session == null) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to stop Page[" + pageId + "] after session stopped.");
        } else if (now < session.startTime) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to stop Page[" + pageId + "], because page.end_time < session.start_time.");
        } else if (page == null) {
            Logs.logger.warn(owner.config, PageTracker.TAG, "Failed to stop Page[" + pageId + "], because this page is not alive.");
        } else {
            // The page leaves the alive list before the database update, so a failed update still
            // leaves it closed in memory, and the log lines below run either way.
            owner.alivePages.remove(page);
            page.endTime = now;

            if (AnalyticsDbHelper.getInstance().updatePage(page)) {
                owner.markChanged();
                owner.notifyPageStop(pageId);
            }
            Logs.logger.debug(owner.config, PageTracker.TAG, "Stop a page: " + page.toString());
            Logs.logger.writeToFile(owner.config, "Stop a page: " + page.toString());
            Logs.logger.toast(owner.config, "Stop a page: " + pageId);
        }
    }
}
