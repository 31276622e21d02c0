/*
 * Holds one public string, saveAlbum, with no logic of its own.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class ShareLinkModel implements UnProguard
{
    /** 是否需要保存到相册 */
    public String saveAlbum;
}
