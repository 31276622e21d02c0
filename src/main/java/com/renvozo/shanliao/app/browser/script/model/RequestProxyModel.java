/*
 * Public-field holder: url, data, headers and cache_key strings, two display flags and a timeout
 * in seconds.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class RequestProxyModel implements UnProguard
{

    public String url;
    public String data;
    public String headers;
    public String cache_key;
    public boolean show_loading;
    public boolean show_error;//是否在请求错误时直接显示内部错误toast
    public int timeoutInterval;//设置网络请求超时的时间  传入的是秒数
}
