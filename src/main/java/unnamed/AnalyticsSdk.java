/*
 * Defines the analytics SDK contract and a Builder that makes a configured instance. build decides
 * whether the current process is the main one, fills any unset app key, channel, password, RSA key
 * or version from the application's manifest meta-data, and then creates an AnalyticsManager in
 * the main process or a ServiceConnector elsewhere. The chosen instance is configured through the
 * protected setters and only then started, so start sees the full configuration. When
 * multi-process support is off and the process is not the main one, build returns null.
 */
package unnamed;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import com.renvozo.library.analytics.AnalyticsService;
import com.renvozo.library.analytics.EventType;

import java.util.Map;

/**
 * 统计SDK
 */
public abstract class AnalyticsSdk {

    protected abstract void setVersion(int version);

    protected abstract void setChannel(String channel);

    protected abstract void setDebugMode(boolean debugMode);

    protected abstract void setPassword(String password);

    protected abstract void setRsaKey(String rsaKey);

    protected abstract void attachApplication(Application application);

    protected abstract void start();

    protected abstract void setEnableLocation(boolean isEnable);

    public abstract void onEvent(final String eventId, final EventType eventType, final Map<String, String> eventInfo);

    protected abstract void onResume();

    protected abstract void onPause();

    protected abstract void onStop();

    public abstract void setSessionId(String sessionId);

    public abstract String getSessionId();

    public abstract void setUserId(String userId);

    public abstract void setUserName(String userName);

    protected abstract void setAppKey(String appKey);

    protected abstract void onDestroy();

    protected abstract void setEnableSecure(boolean value);

    protected abstract void setEnableDeviceId(boolean value);

    /**
     * SDK实例构造器
     */
    public static final class Builder {

        private static final String TAG = AnalyticsSdk.class.getSimpleName() + "." + Builder.class.getSimpleName();

        /**
         * Zero means unset; build then reads ANA_VERSION from the manifest.
         */
        private int version = 0;

        private String channel;
        /**
         * Stays true unless setMainProcess is called, in which case build trusts the given flag
         * instead of checking the process.
         */
        private boolean autoDetectProcess = true;
        private boolean multiProcess = false;
        private boolean mainProcess = false;
        private boolean debugMode = false;
        private String password;
        private Application application;
        private String appKey;
        private String rsaKey;
        private boolean enableLocation = false;

        private boolean enableDeviceId = false;

        private boolean enableSecure = false;

        @Deprecated
        public Builder() {
        }

        /**
         * 设置SDK关联的Application
         *
         * @param application
         */
        @Deprecated
        public void setApplication(Application application) {
            this.application = application;
        }

        /**
         * 设置渠道号
         *
         * @param channel
         * @return
         */
        public Builder setChannel(String channel) {
            this.channel = channel;
            return this;
        }

        /**
         * 设置版本号
         *
         * @param version
         * @return
         */
        public Builder setVersion(int version) {
            this.version = version;
            return this;
        }

        /**
         * 是否为主进程调用
         * <p>
         * 设置后不再自动检测当前进程是否为主进程。
         *
         * @param isMainProcess 是否是主进程
         * @return
         */
        public Builder setMainProcess(boolean isMainProcess) {
            // Clears auto-detection, so the flag given here decides which implementation build
            // creates.
            this.mainProcess = isMainProcess;
            autoDetectProcess = false;
            return this;
        }

        /**
         * 是否需要多进程支持
         * <p>
         * 开启后在主进程中启动AnalyticsService，默认不开启。
         *
         * @param multi 是否开启多进程支持
         * @return
         */
        public Builder setMultiProcess(boolean multi) {
            // Has two effects in build: a non-main process still gets an SDK, a ServiceConnector,
            // instead of null; and in the main process AnalyticsService is started as well.
            this.multiProcess = multi;
            return this;
        }

        @Deprecated
        public Builder setDebugMode(boolean debugMode) {
            this.debugMode = debugMode;
            return this;
        }

        public Builder setPassword(String password) {
            this.password = password;
            return this;
        }

        public Builder setEnableLocation(boolean enableLocation) {
            this.enableLocation = enableLocation;
            return this;
        }

        public Builder setAppKey(String appKey) {
            this.appKey = appKey;
            return this;
        }

        public Builder setRsaKey(String rsaKey) {
            this.rsaKey = rsaKey;
            return this;
        }


        /**
         * Throws IllegalArgumentException when the application is missing, or when a required
         * value is unset and absent from the manifest meta-data.
         */
        public AnalyticsSdk build() {
            AnalyticsSdk sdk = null;
            long startTime = System.currentTimeMillis();
            if (autoDetectProcess) {
                Log.d("MTAnalyticsSDK", "[" + TAG + "]" + "Check process automatically.");
                // Runs before the null check on application, so it receives whatever was passed to
                // setApplication.
                mainProcess = AppUtils.isMainProcess(application);
            }
            // If neither flag is set, nothing below runs and null is returned, which
            // Analytics.init then ignores.
            if (multiProcess || mainProcess) {

                ApplicationInfo metaInfo = null;
                // Any failure here, including the one thrown when application is null, is only
                // printed; the null application is rejected just below and a missing metaInfo
                // makes the lookups below throw.
                try {
                    metaInfo = application.getPackageManager().
                            getApplicationInfo(application.getPackageName(), PackageManager.GET_META_DATA);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (application == null) {
                    throw new IllegalArgumentException("Application must not be null.");
                } else {
                    // 若存在未设置的参数，尝试从全局配置中读取
                    if (appKey == null) {
                        if (metaInfo != null) {
                            appKey = metaInfo.metaData.getString("ANA_APP_KEY");
                            if (appKey == null) {
                                throw new IllegalArgumentException("App key must not be null.");
                            }
                        } else {
                            throw new IllegalArgumentException("App key must not be null.");
                        }
                    }
                    if (channel == null) {
                        if (metaInfo != null) {
                            channel = metaInfo.metaData.getString("ANA_CHANNEL");
                            if (channel == null) {
                                throw new IllegalArgumentException("Channel must not be null.");
                            }
                        } else {
                            throw new IllegalArgumentException("Channel must not be null.");
                        }
                    }
                    if (password == null) {
                        if (metaInfo != null) {
                            password = metaInfo.metaData.getString("ANA_PASSWORD");
                            if (password == null) {
                                throw new IllegalArgumentException("Password must not be null.");
                            }
                        } else {
                            throw new IllegalArgumentException("Password must not be null.");
                        }
                    }
                    if (rsaKey == null) {
                        if (metaInfo != null) {
                            rsaKey = metaInfo.metaData.getString("ANA_RSA_KEY");
                            if (rsaKey == null) {
                                throw new IllegalArgumentException("Rsa key must not be null.");
                            }
                        } else {
                            throw new IllegalArgumentException("Rsa key must not be null.");
                        }
                    }
                    if (version == 0) {
                        if (metaInfo != null) {
                            // The default of 0 makes a missing ANA_VERSION key count as unset, so
                            // for example a manifest without it throws here.
                            version = metaInfo.metaData.getInt("ANA_VERSION", 0);
                            if (version == 0) {
                                throw new IllegalArgumentException("Version must not be set.");
                            }
                        } else {
                            throw new IllegalArgumentException("Version must not be set.");
                        }
                    }

                    if (mainProcess) {
                        Log.d("MTAnalyticsSDK", "[APP_KEY: " + appKey + "]" + "[" + TAG + "]" + "Initialize sdk on main process.");
                        // The main process holds the real implementation; with multi-process
                        // support it also starts the service that the other processes reach.
                        sdk = new AnalyticsManager();
                        if (multiProcess) {
                            Log.d("MTAnalyticsSDK", "[APP_KEY: " + appKey + "]" + "[" + TAG + "]" + "Sdk is support multi process.");
                            application.startService(new Intent(application, AnalyticsService.class));
                        }
                    } else {
                        Log.d("MTAnalyticsSDK", "[APP_KEY: " + appKey + "]" + "[" + TAG + "]" + "Initialize sdk on sub process.");
                        sdk = new ServiceConnector();
                    }

                    // Configuration is pushed before start so start runs with every value set.
                    sdk.attachApplication(application);
                    sdk.setChannel(channel);
                    sdk.setAppKey(appKey);
                    sdk.setPassword(password);
                    sdk.setRsaKey(rsaKey);
                    sdk.setVersion(version);
                    sdk.setDebugMode(debugMode);
                    sdk.setEnableLocation(enableLocation);
                    sdk.setEnableDeviceId(enableDeviceId);
                    sdk.setEnableSecure(enableSecure);
                    sdk.start();
                    long endTime = System.currentTimeMillis();
                    // Logs the time since build began, including the process check and manifest
                    // lookup.
                    Log.d("MTAnalyticsSDK", "[APP_KEY: " + appKey + "]" + "[" + TAG + "]" + "It costs " + (endTime - startTime) + " ms to initialize sdk on main thread.");
                }
            }
            return sdk;
        }
    }
}
