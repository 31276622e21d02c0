/*
 * Settings backed by an optional XML test file and by preferences. The constructor sets default
 * URLs and then reads the test file, whose attr elements assign inherited fields directly instead
 * of going through the setters. Most public setters are empty, so after construction those values
 * change only through the fields. The interval and strategy setters instead write preferences,
 * raising values below a minimum, and the matching getters read them back with defaults.
 */
package unnamed;

import android.content.Context;
import android.util.Xml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class XmlConfig extends AnalyticsSettings {
    private static final String TAG = XmlConfig.class.getSimpleName();
    /**
     * Private and assigned nowhere else, so it stays true and the preference-writing setters
     * always store their value.
     */
    private boolean enabled = true;

    public XmlConfig(Context context) {
        super(context);
        // setPlainUrl and setAppUrl are empty overrides here, so the defaults are assigned to the
        // fields directly; the file's url attributes may replace them.
        plainUrl = "https://upload.stats.example/plain";
        appUrl = "https://download.stats.example/app/";
        // Runs after the URL defaults are set, so URL entries in the file replace them.
        loadTestConfig();
    }

    // Reads settings from the test config file when it exists
    private void loadTestConfig() {
        try {
            File testConfigFile = new File(AnalyticsPaths.TEST_CONFIG_PATH);
            if (testConfigFile.exists() && testConfigFile.isFile() && testConfigFile.canRead()) {
                final XmlPullParser xmlPullParser = Xml.newPullParser();
                // The file is decoded as UTF-8.
                xmlPullParser.setInput(new FileInputStream(testConfigFile), "utf-8");

                int eventType = xmlPullParser.getEventType();
                // Every parser event is visited, but only START_TAG events named attr are acted
                // on; other tags and text are skipped.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            final String xmlTagName = xmlPullParser.getName();
                            if (xmlTagName.equals("attr")) {
                                // Both attributes are read without a namespace; an absent value
                                // attribute gives null.
                                final String name = xmlPullParser.getAttributeValue(null, "name");
                                final String value = xmlPullParser.getAttributeValue(null, "value");
                                // Every attr must carry a name attribute: a null name makes this
                                // switch throw NullPointerException, which the catch clauses below
                                // do not cover.
                                switch (name) {
                                    case "is_log_enabled":
                                        // Only the exact lowercase text true enables; a missing
                                        // value or any other text sets all three flags to false.
                                        final boolean logEnabled = value != null && value.equals("true");
                                        uploadEnabled = logEnabled;
                                        realtimeEnabled = logEnabled;
                                        debugMode = logEnabled;
                                        break;
                                    case "is_android_log_enabled":
                                        // Entries are applied in file order, so a later single
                                        // flag overrides what is_log_enabled set before it.
                                        uploadEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_local_log_enabled":
                                        realtimeEnabled = value != null && value.equals("true");
                                        break;
                                    case "is_toast_log_enabled":
                                        debugMode = value != null && value.equals("true");
                                        break;
                                    case "is_debug":
                                        // Goes through setSecureChannel, which stores its value in
                                        // this class.
                                        setSecureChannel(value != null && value.equals("true"));
                                        break;
                                    case "ana_version":
                                        if (value != null) {
                                            // A non-numeric value throws NumberFormatException,
                                            // which is not caught here.
                                            protocolVersion = Integer.parseInt(value);
                                        }
                                        break;
                                    case "ana_password":
                                        // The string keys store the value as given, so a missing
                                        // value attribute sets the field to null.
                                        productKey = value;
                                        break;
                                    case "ana_app_key":
                                        channel = value;
                                        break;
                                    case "ana_channel":
                                        versionName = value;
                                        break;
                                    case "ana_rsa_key":
                                        subChannel = value;
                                        break;
                                    case "upload_data_url":
                                        if (value != null) {
                                            // Reads the same attribute again; a missing value
                                            // keeps the default URL.
                                            plainUrl = xmlPullParser.getAttributeValue(null, "value");
                                        }
                                        break;
                                    case "download_data_url":
                                        if (value != null) {
                                            appUrl = xmlPullParser.getAttributeValue(null, "value");
                                        }
                                        break;
                                    default:
                                        // Unknown names are logged and parsing continues.
                                        Logs.verbose.warn(this, TAG, "Invalid tag: " + xmlTagName);
                                        break;
                                }
                            }
                            break;
                    }
                    // A malformed document throws XmlPullParserException here; reading stops, and
                    // fields assigned so far keep their values.
                    eventType = xmlPullParser.next();
                }
            }
        } catch (FileNotFoundException e) {
            // Also covers an open that fails after the exists and canRead checks passed.
            Logs.verbose.warn(this, TAG, "Test config file isn't exist.");
        } catch (IOException e) {
            e.printStackTrace();
        } catch (XmlPullParserException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setUploadEnabled(boolean uploadEnabled) {
    }

    @Override
    public void setRealtimeEnabled(boolean realtimeEnabled) {
    }

    @Override
    public void setUploadInterval(long uploadInterval) {
        if (enabled) {
            // Example: 60000 is stored as 90000, while 120000 is stored unchanged.
            if (uploadInterval < 90000) {
                Logs.verbose.warn(this, TAG, "Invalid upload interval time:" + uploadInterval + "<90000");
                uploadInterval = 90000;
            }
            preferences.putLong("upload_data_interval", uploadInterval);
        }
    }

    @Override
    public void setSessionInterval(long sessionInterval) {
        if (enabled) {
            // Example: 5000 is stored as 10000.
            if (sessionInterval < 10000) {
                Logs.verbose.warn(this, TAG, "Invalid session interval time:" + sessionInterval + "<10000");
                sessionInterval = 10000;
            }
            preferences.putLong("session_interval", sessionInterval);
        }
    }

    @Override
    public void setUploadStrategy(int uploadStrategy) {
        if (enabled) {
            // Stored without any range check.
            preferences.putInt("upload_data_strategy", uploadStrategy);
        }
    }

    @Override
    public void setProtocolVersion(int protocolVersion) {
    }

    @Override
    public void setDebugMode(boolean debugMode) {
    }

    @Override
    public void setProductKey(String productKey) {
    }

    @Override
    public void setChannel(String channel) {
    }

    @Override
    public void setVersionName(String versionName) {
    }

    @Override
    public void setSubChannel(String subChannel) {
    }

    public void setSecureChannel(boolean secureChannel) {
        this.secureChannel = secureChannel;
    }

    public void setPlainUrl(String plainUrl) {
    }

    public void setAppUrl(String appUrl) {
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
        // The default when nothing is stored equals the minimum the setter enforces.
        return preferences.getLong("upload_data_interval", 90000L);
    }

    @Override
    public long getSessionInterval() {
        // The default when nothing is stored equals the setter's minimum of 10000.
        return preferences.getLong("session_interval", 10000L);
    }

    @Override
    public int getUploadStrategy() {
        // 1 is returned until a strategy has been stored.
        return preferences.getInt("upload_data_strategy", 1);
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
        return secureChannel;
    }
}
