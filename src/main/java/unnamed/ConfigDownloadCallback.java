/*
 * Handles the server reply to a remote config download started by ConfigUpdater's download thread.
 * On success it parses the JSON body, replaces the stored debug event types when the body lists
 * them, and writes upload strategy, upload interval and session interval into the shared
 * AnalyticsSettings. It then records the download time that ConfigUpdateTask checks for its
 * 12-hour limit. onFinish clears the updater's downloading flag so a later task can start another
 * download.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ConfigDownloadCallback implements PlainHttpClient.Callback {

    /**
     * The running download thread, through which the updater's settings object and downloading
     * flag are reached.
     */
    final ConfigUpdater.ConfigDownloadThread thread;

    ConfigDownloadCallback(ConfigUpdater.ConfigDownloadThread thread) {
        this.thread = thread;
    }

    @Override
    public void onStart() {
        Logs.Console.debug(thread.updater.context, ConfigUpdater.tag, "Start download config from server.");
        Logs.Verbose.writeToFile(thread.updater.context, "Start download config from server.");
        Logs.Verbose.toast(thread.updater.context, "Start download config from server.");
    }

    @Override
    public void onSuccess(int responseCode, String responseContent) {
        try {
            JSONObject jsonResult = new JSONObject(responseContent);
            // Missing keys fall back to defaults given in seconds: 90000 here, 10000 for the
            // session time, and strategy 1.
            long uploadTime = jsonResult.optLong("up_time", 90000L);
            long sessionTime = jsonResult.optLong("session_time", 10000L);
            int itemType = jsonResult.optInt("up_method", 1);
            JSONArray typeArray = jsonResult.optJSONArray("sdk_debug_event");
            // The stored event type list is only replaced when the array is present; an absent key
            // keeps the old rows, while an empty array clears them.
            if (typeArray != null) {
                List<String> typeList = new ArrayList<>();
                for (int i = 0, len = typeArray.length(); i < len; i++) {
                    typeList.add(typeArray.optString(i));
                }
                AnalyticsDbHelper dbHelper = AnalyticsDbHelper.getInstance();
                dbHelper.clearEventTypes();
                dbHelper.insertEventTypes(typeList);
            }
            thread.updater.context.setUploadStrategy(itemType);
            // Seconds become milliseconds, e.g. up_time 90000 is stored as 90,000,000 ms.
            thread.updater.context.setUploadInterval(uploadTime * 1000);
            thread.updater.context.setSessionInterval(sessionTime * 1000);

            long now = System.currentTimeMillis();
            // Only reached when parsing succeeded, so a malformed body keeps the old timestamp and
            // the next task tries again.
            thread.updater.context.setLastDownloadConfigTime(now);
            Logs.Verbose.debug(thread.updater.context, ConfigUpdater.tag, "Download config completed.");
            Logs.Verbose.writeToFile(thread.updater.context, "Download config completed.");
            Logs.Verbose.toast(thread.updater.context, "Download config completed.");
        } catch (JSONException e) {
            Logs.Verbose.error(thread.updater.context, ConfigUpdater.tag, "Download config exception: " + e.getMessage());
            Logs.Verbose.writeToFile(thread.updater.context, "Download config exception: " + e.getMessage());
            Logs.Verbose.toast(thread.updater.context, "Download config exception: " + e.getMessage());
        }
    }

    @Override
    public void onFinish() {
        // Clears the flag that ConfigUpdateTask checks before starting another download.
        thread.updater.downloading = false;
    }

    @Override
    public void onFailure(int errorType, String message) {
        Logs.Verbose.error(thread.updater.context, ConfigUpdater.tag, "Download config failed: " + message);
        Logs.Verbose.writeToFile(thread.updater.context, "Download config failed: " + message);
        Logs.Verbose.toast(thread.updater.context, "Download config failed: " + message);
    }
}
