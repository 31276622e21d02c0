/*
 * Plain holder of four public strings: uid, from_web, main_name and role_id, with no logic.
 */
package com.renvozo.shanliao.app.browser.script.model;

import com.renvozo.webview.utils.UnProguard;

public class ProfileModel implements UnProguard
{
    /**
     * 用户ID
     */
    public String uid;
    public String from_web;
    public String main_name;
    /**
     * 针对圈子时的角色
     */
    public String role_id;
}
