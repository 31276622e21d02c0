/*
 * Carries optional identity, locale and logging settings into PushChannelManager.init through
 * MeituPush's init methods; unset fields keep Java defaults.
 */
package com.renvozo.pushkit.sdk;

/**
 * 初始化参数
 */
public class InitOptions {

    private String appLang;
    private String country;
    private String flavor;
    private String gid;
    private String imei;
    private boolean showLog;
    /**
     * 0 when never set, the value MeituPush.getUid describes as no uid.
     */
    private long uid;

    public String getFlavor() {
        return flavor;
    }

    /**
     * Setters return this so calls chain, e.g. new
     * InitOptions().setFlavor(f).setUid(42).setShowLog(true).
     */
    public InitOptions setFlavor(String flavor) {
        this.flavor = flavor;
        return this;
    }

    public String getCountry() {
        return country;
    }

    public InitOptions setCountry(String country) {
        this.country = country;
        return this;
    }

    /**
     * Named getShowLog rather than isShowLog; false unless setShowLog(true) was called.
     */
    public boolean getShowLog() {
        return showLog;
    }

    public InitOptions setShowLog(boolean showLog) {
        this.showLog = showLog;
        return this;
    }

    public long getUid() {
        return uid;
    }

    public InitOptions setUid(long uid) {
        this.uid = uid;
        return this;
    }

    public String getImei() {
        return imei;
    }

    public InitOptions setImei(String imei) {
        this.imei = imei;
        return this;
    }

    public String getGID() {
        return gid;
    }

    public InitOptions setGID(String gid) {
        this.gid = gid;
        return this;
    }

    public String getAppLang() {
        return appLang;
    }

    public InitOptions setAppLang(String appLang) {
        this.appLang = appLang;
        return this;
    }
}
