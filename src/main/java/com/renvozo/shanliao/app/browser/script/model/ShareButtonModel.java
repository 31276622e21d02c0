/*
 * Holds one public string, hide, with no logic of its own.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class ShareButtonModel implements UnProguard
{
    /**
     * 隐藏分享按钮
     */
    public String hide;
}
