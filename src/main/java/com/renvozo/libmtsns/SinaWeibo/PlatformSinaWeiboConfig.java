/*
 * Adds Sina Weibo's redirect URL, scope and user info interval to the common name, key and secret.
 * The capitalised field names follow the XML attribute names.
 */
package com.renvozo.libmtsns.SinaWeibo;

import com.renvozo.libmtsns.framwork.i.PlatformConfig;

/** Sina Weibo's settings from ShareSDK.xml: app key, redirect URL, scope, user info refresh (ms). */
public class PlatformSinaWeiboConfig extends PlatformConfig {
    private String RedirectUrl;
    private String Scope;
    /**
     * A long field, so it stays 0 when the config never sets it.
     */
    private long UserInterval;

    public String getRedirectUrl() {
        return RedirectUrl;
    }

    public void setRedirectUrl(String redirectUrl) {
        RedirectUrl = redirectUrl;
    }

    public String getScope() {
        return Scope;
    }

    public void setScope(String scope) {
        Scope = scope;
    }

    public long getUserInterval() {
        return UserInterval;
    }

    public void setUserInterval(long userInterval) {
        UserInterval = userInterval;
    }
}
