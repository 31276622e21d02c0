/*
 * Holds a single public string field, file_url, with no logic.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class DeleteFileModel implements UnProguard
{
    /**
     * 文件路径
     */
    public String file_url;
}
