/*
 * Holds two public string fields, file_url and cancel, with no logic.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class AudioRecordModel implements UnProguard
{
    /**
     * 录音结束回调
     */
    public String file_url;
    public String cancel;
}
