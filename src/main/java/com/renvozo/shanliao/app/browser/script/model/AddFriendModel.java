/*
 * Plain holder of three public strings: source, username and nickname; any may stay null.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class AddFriendModel implements UnProguard
{
    /**
     * 来源
     */
    public String source;
    /**
     * 用户名
     */
    public String username;
    /**
     * 用户昵称
     */
    public String nickname;
}
