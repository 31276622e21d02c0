/*
 * Base configuration holder shared by the trackers. It keeps the application Context and per-run
 * values such as product key and channel in fields, and keeps persistent values such as uid and
 * timestamps in a KeyValueStore. create() picks the concrete subclass: XmlConfig when a readable
 * test config file exists, DefaultAnalyticsSettings otherwise. Subclasses decide how the abstract
 * getters and setters behave. The store is created only by initStorage(), so every accessor that
 * touches storage needs that call first; InitTask makes it after copying the plain fields.
 */
package unnamed;

import android.content.Context;

import com.renvozo.library.analytics.Permission;

import java.io.File;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public abstract class AnalyticsSettings {

    private static final String LOG_TAG = AnalyticsSettings.class.getSimpleName();

    protected Context appContext = null;
    /**
     * Read by hasMissingPermission; a permission counts as granted only if it is in this set.
     */
    protected Set<Permission> grantedPermissions = new HashSet<Permission>();
    protected KeyValueStore storage;
    /** The same store, under the name XmlConfig uses. */
    protected KeyValueStore preferences;
    protected String productKey = null;
    protected String channel = null;
    protected String versionName = null;
    protected String subChannel = null;

    protected int protocolVersion = 0;

    protected String plainUrl = "https://collect.analytics.example/plain";
    protected String appUrl = "https://config.analytics.example/app/";

    protected boolean uploadEnabled = false;
    protected boolean realtimeEnabled = false;
    protected boolean debugMode = false;
    protected boolean initialized = false;
    protected boolean secureChannel = false;

    /**
     * Example: if the test config file exists but cannot be read, isTestConfigPresent returns
     * false and DefaultAnalyticsSettings is built.
     */
    public static AnalyticsSettings create(Context context) {
        return isTestConfigPresent() ? new XmlConfig(context) : new DefaultAnalyticsSettings(context);
    }

    public AnalyticsSettings(Context context) {
        attachContext(context);
    }

    private static boolean isTestConfigPresent() {
        boolean result;
        try {
            File file = new File(AnalyticsPaths.TEST_CONFIG_PATH);
            result = file.exists() && file.isFile() && file.canRead();
        } catch (Exception e) {
            result = false;
        }
        return result;
    }

    public void initStorage() {
        storage = new KeyValueStore(this);
        // Both fields refer to one store object, so writes through either are seen through the
        // other.
        preferences = storage;
    }

    public void attachContext(Context context) {
        if (context == null)
            throw new IllegalArgumentException("Invoke AnalyticsAgent.init() with null context!");

        // Only the application context is kept, so an Activity passed in is not retained.
        appContext = context.getApplicationContext();
    }

    public void setUid(String uid) {
        // A null uid removes the key, after which getUid falls back to DEFAULT_UID, which is null.
        if (uid != null) {
            storage.put("uid", uid);
        } else {
            storage.remove("uid");
        }
    }

    public String getUid() {
        return storage.get("uid", AnalyticsPaths.DEFAULT_UID);
    }

    public void setStaticImei(String imei) {
        storage.putStatic("static_imei", imei);
    }

    public String getStaticImei() {
        return storage.getStatic("static_imei", null);
    }

    public void setStaticIccid(String iccid) {
        storage.putStatic("static_iccid", iccid);
    }

    public String getStaticIccid() {
        return storage.getStatic("static_iccid", null);
    }

    public void setFirstLaunch(boolean first) {
        storage.put("first_launch", first);
    }

    public boolean isFirstLaunch() {
        // Returns true until setFirstLaunch has stored a value.
        return storage.get("first_launch", true);
    }

    public long getLastDownloadConfigTime() {
        // Returns 0 when no time has been stored.
        return storage.get("last_download_config_time", 0L);
    }

    public void setLastDownloadConfigTime(long time) {
        storage.put("last_download_config_time", time);
    }

    public long getLastUploadDataTime() {
        return storage.get("last_upload_data_time", 0L, true);
    }

    public void setLastUploadDataTime(long time) {
        storage.put("last_upload_data_time", time, true);
    }

    public Context getContext() {
        return appContext;
    }

    /** True when every given permission is granted. */
    public boolean hasPermissions(Permission... permissions) {
        return !hasMissingPermission(permissions);
    }

    public boolean hasMissingPermission(Permission... permissions) {
        // Duplicate arguments collapse in the set. With no arguments the set is empty, containsAll
        // is true, so this returns false and hasPermissions returns true. With one argument absent
        // from grantedPermissions, it returns true.
        Set<Permission> requiredPermissions = new HashSet<Permission>();
        Collections.addAll(requiredPermissions, permissions);
        return !grantedPermissions.containsAll(requiredPermissions);
    }

    public void setInitialized(boolean initialized) {
        // Only sets the flag; it does not initialise storage or trackers.
        this.initialized = initialized;
    }

    public boolean isInitialized() {
        return initialized;
    }

    public abstract void setProductKey(String key);

    public abstract void setChannel(String channel);

    public abstract void setVersionName(String version);

    public abstract void setSubChannel(String channel);

    public abstract void setProtocolVersion(int version);

    public abstract void setUploadInterval(long interval);

    public abstract void setSessionInterval(long interval);

    public abstract void setUploadEnabled(boolean enabled);

    public abstract void setRealtimeEnabled(boolean enabled);

    public abstract void setDebugMode(boolean debugMode);

    public abstract void setUploadStrategy(int strategy);

    public abstract boolean isUploadEnabled();

    public abstract boolean isRealtimeEnabled();

    public abstract boolean isDebugMode();

    public abstract boolean isSecureChannel();

    public abstract long getUploadInterval();

    public abstract long getSessionInterval();

    public abstract int getUploadStrategy();

    public abstract String getProductKey();

    public abstract String getChannel();

    public abstract String getVersionName();

    public abstract String getSubChannel();

    /**
     * 上传数据的协议版本号。
     */
    public abstract int getProtocolVersion();

    public abstract String getPlainUrl();

    public abstract String getAppUrl();
}
