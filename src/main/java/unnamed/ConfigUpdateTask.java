/*
 * Decides on the task executor whether to start a config download: it returns when the last
 * download is under 12 hours (43,200,000 ms) old, when one is already running, or when network
 * permission is missing.
 */
package unnamed;

import com.renvozo.library.analytics.Permission;

class ConfigUpdateTask extends TaskExecutor.Task {

    final ConfigUpdater owner;

    ConfigUpdateTask(ConfigUpdater owner) {
        this.owner = owner;
    }

    @Override
    protected void runTask() {
        long now = System.currentTimeMillis();
        long lastDownloadTime = owner.context.getLastDownloadConfigTime();
        // Download the config at most every 12 hours.
        if (now - lastDownloadTime < 43200000L) {
            return;
        }

        if (owner.downloading) {
            return;
        }

        if (owner.context.hasMissingPermission(new Permission[]{Permission.NETWORK})) {
            return;
        }

        // Set before the thread starts so a task queued meanwhile returns early.
        owner.downloading = true;
        owner.new ConfigDownloadThread().start();
    }
}
