/*
 * Starts remote config downloads: scheduleConfigUpdate queues a ConfigUpdateTask, which may start
 * a ConfigDownloadThread that fetches the app URL plus channel plus ".json" and hands the reply to
 * ConfigDownloadCallback.
 */
package unnamed;

public class ConfigUpdater {
    static final String tag = ConfigUpdater.class.getSimpleName();

    AnalyticsSettings context;
    /**
     * Set by ConfigUpdateTask and cleared by the download thread and the callback's onFinish.
     */
    boolean downloading = false;

    public ConfigUpdater(AnalyticsSettings context) {
        this.context = context;
    }

    public synchronized void scheduleConfigUpdate() {
        TaskExecutor.getInstance().execute(new ConfigUpdateTask(this));
    }

    class ConfigDownloadThread extends Thread {
        final ConfigUpdater updater = ConfigUpdater.this;

        @Override
        public void run() {
            String channel = context.getChannel();
            String appUrl = context.getAppUrl();
            // The channel is appended directly to the app URL, so the URL must already end with
            // any separator it needs.
            String downloadUrl = appUrl + channel + ".json";
            PlainHttpClient client = new PlainHttpClient();
            client.get(downloadUrl, new ConfigDownloadCallback(this));

            downloading = false;
        }
    }
}
