/*
 * Plain holder of the settings every platform shares; platform subclasses add their own.
 */
package com.renvozo.libmtsns.framwork.i;

/**
 * A platform's settings, read from assets/ShareSDK.xml by SnsXmlParser: each attribute of a
 * platform's tag is handed to the setter of the same name.
 */
public class PlatformConfig {
    /**
     * All three stay null until the parser calls their setters, for example for a platform with no
     * secret.
     */
    private String Name;
    private String AppKey;
    private String AppSecret;

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getAppKey() {
        return AppKey;
    }

    public void setAppKey(String appKey) {
        AppKey = appKey;
    }

    public String getAppSecret() {
        return AppSecret;
    }

    public void setAppSecret(String appSecret) {
        AppSecret = appSecret;
    }
}
