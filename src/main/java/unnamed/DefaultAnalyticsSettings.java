/*
 * Default settings, used when no test config file is present. String values are kept in fields,
 * intervals and upload strategy go to the KeyValueStore, and the boolean switches are plain
 * fields. String setters ignore null or empty input, and interval setters raise low values to a
 * floor, so callers can pass unchecked input.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

public class DefaultAnalyticsSettings extends AnalyticsSettings {
    private static final String LOG_TAG = DefaultAnalyticsSettings.class.getSimpleName();

    public DefaultAnalyticsSettings(Context context) {
        super(context);

        // These setters skip null, so with these values the URL fields are never null here.
        setPlainUrl("https://collect.analytics.example/plain");
        setAppUrl("https://config.analytics.example/app/");
    }

    @Override
    public void setProductKey(String key) {
        // A null or empty key leaves the previous value, which starts as null, so InitTask copying
        // an unset manager field changes nothing.
        if (!TextUtils.isEmpty(key)) {
            productKey = key;
        }
    }

    @Override
    public void setChannel(String channel) {
        if (!TextUtils.isEmpty(channel))
            this.channel = channel;
    }

    @Override
    public void setVersionName(String version) {
        if (!TextUtils.isEmpty(version))
            versionName = version;
    }

    @Override
    public void setSubChannel(String channel) {
        if (!TextUtils.isEmpty(channel))
            subChannel = channel;
    }

    @Override
    public void setProtocolVersion(int version) {
        protocolVersion = version;
    }

    @Override
    public void setUploadInterval(long interval) {
        // Values below the floor are logged and replaced: 30000 is stored as 90000, while 120000
        // is stored as given. Needs initStorage to have been called.
        if (interval < 90000L) {
            Logs.verboseLogger.warn(this, LOG_TAG, "Invalid upload interval time:" + interval + "<90000");
            interval = 90000L;
        }
        storage.put("upload_data_interval", interval);
    }

    @Override
    public void setSessionInterval(long interval) {
        // Same rule with a floor of 10000: 500 is stored as 10000.
        if (interval < 10000L) {
            Logs.verboseLogger.warn(this, LOG_TAG, "Invalid session interval time:" + interval + "<10000");
            interval = 10000L;
        }
        storage.put("session_interval", interval);
    }

    @Override
    public void setUploadEnabled(boolean enabled) {
        uploadEnabled = enabled;
    }

    @Override
    public void setRealtimeEnabled(boolean enabled) {
        realtimeEnabled = enabled;
    }

    @Override
    public void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public void setPlainUrl(String plainUrl) {
        // Empty strings are accepted; only null is ignored.
        if (plainUrl != null) {
            this.plainUrl = plainUrl;
        }
    }

    public void setAppUrl(String appUrl) {
        if (appUrl != null) {
            this.appUrl = appUrl;
        }
    }

    @Override
    public boolean isUploadEnabled() {
        return uploadEnabled;
    }

    @Override
    public boolean isRealtimeEnabled() {
        return realtimeEnabled;
    }

    @Override
    public boolean isDebugMode() {
        return debugMode;
    }

    @Override
    public long getUploadInterval() {
        // Falls back to 90000, the same value as the setter's floor, when nothing has been stored.
        return storage.get("upload_data_interval", 90000L);
    }

    @Override
    public long getSessionInterval() {
        return storage.get("session_interval", 10000L);
    }

    @Override
    public int getUploadStrategy() {
        // Returns 1 when no strategy has been stored.
        return storage.get("upload_data_strategy", 1);
    }

    @Override
    public void setUploadStrategy(int strategy) {
        storage.put("upload_data_strategy", strategy);
    }

    @Override
    public String getProductKey() {
        return productKey;
    }

    @Override
    public String getChannel() {
        return channel;
    }

    @Override
    public String getVersionName() {
        return versionName;
    }

    @Override
    public String getSubChannel() {
        return subChannel;
    }

    @Override
    public int getProtocolVersion() {
        return protocolVersion;
    }

    @Override
    public String getPlainUrl() {
        return plainUrl;
    }

    @Override
    public String getAppUrl() {
        return appUrl;
    }

    @Override
    public boolean isSecureChannel() {
        // Always false in this subclass, whatever the secureChannel field holds.
        return false;
    }
}
