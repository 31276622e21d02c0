package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

/**
 * 工具箱参数
 */
public class ToolKitModel implements UnProguard
{
    /**
     * 提取链接按钮是否可见
     */
    public boolean copy_link;
    /**
     * 是否支持刷新
     */
    public boolean refresh;
}
